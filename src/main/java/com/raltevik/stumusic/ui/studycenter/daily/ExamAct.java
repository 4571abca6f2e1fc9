/*
 * Acts as the question bank hub screen. It binds two text views, wires three buttons, and on every
 * resume requests answer statistics for the session to show the right-answer total and two lines
 * of text. The bank button opens ComprehensiveQuestionBankAct and the daily button opens DailyAct.
 */
package com.raltevik.stumusic.ui.studycenter.daily;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.AnswerInfo;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ObjectCallback;

public class ExamAct extends BaseBackAct implements View.OnClickListener {
	@BindView(R.id.tv_num)
	TextView tv_num;
	@BindView(R.id.tv_str)
	TextView tv_str;

	private void initViews() {
		ButterKnife.bind(this);
		findViewById(R.id.btn_comprehensive_question_bank).setOnClickListener(this);
		findViewById(R.id.btn_entrance_sprint).setOnClickListener(this);
		findViewById(R.id.btn_daily).setOnClickListener(this);
	}
	private void loadAnswerInfo() {
		// Makes the same request and display as in ComprehensiveQuestionBankAct. For example, a
		// right sum of 12 makes the count read "12题".
		new ApiClient(this, "https://api.example/api/exer/answerInfo.do").addParam("sessionId", ((MyApp) getApplication()).getSessionId())
				.requestObject(new ObjectCallback<AnswerInfo>() {
					@Override
					public void onSuccess(AnswerInfo answerInfo) {
						tv_num.setText(answerInfo.getRightSum()+"题");
						tv_str.setText(answerInfo.getStr1()+"\n"+answerInfo.getStr2());
					}
				}, null);
	}
	@Override
	public void onClick(View v) {
		// Clicks from any id other than these two cases fall through to default and do nothing.
		switch (v.getId()) {
			case R.id.btn_comprehensive_question_bank:
				bd.startActivity(ComprehensiveQuestionBankAct.class);
				break;
			case R.id.btn_daily:
				bd.startActivity(DailyAct.class);
				break;
			default:
				break;
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		loadAnswerInfo();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_exam);
		setTitleText("我的题库");
		createToolbar();
		initViews();
	}
}

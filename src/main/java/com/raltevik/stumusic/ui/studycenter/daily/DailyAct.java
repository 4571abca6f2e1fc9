/*
 * Shows today's practice summary and starts the day's exercises. On create it takes the user's
 * major levels from the cached user, or loads the user first when none is cached. Each time the
 * screen resumes it fetches the day's result and fills in the counts and the prompt. It switches
 * to a finished state when the finished count equals the total. Tapping start passes the last
 * result to the exercise screen, and tapping the prompt, after confirmation, opens the major
 * selection screen, whose result replaces the stored levels.
 */
package com.raltevik.stumusic.ui.studycenter.daily;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.DayResult;
import com.raltevik.stumusic.bean.ProfessionMajorLvl;
import com.raltevik.stumusic.bean.User;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.ui.me.SelectPorfessionAct;
import com.raltevik.stumusic.view.dialog.DialogClickListener;

import java.io.Serializable;
import java.util.List;

public class DailyAct extends BaseBackAct implements View.OnClickListener {
	@BindView(R.id.tv_prompt)
	TextView tv_prompt;
	@BindView(R.id.tv_daily_title)
	TextView tv_daily_title;
	@BindView(R.id.tv_daily_bean)
	TextView tv_daily_bean;
	@BindView(R.id.tv_topic)
	TextView tv_topic;
	@BindView(R.id.tv_topic_right)
	TextView tv_topic_right;
	@BindView(R.id.tv_topic_error)
	TextView tv_topic_error;
	@BindView(R.id.btn_start)
	Button   btn_start;

	/**
	 * The application object, cast once in initViews and used as the shared user cache that this
	 * class reads and writes.
	 */
	MyApp app;
	/**
	 * Stays null until the cached or loaded user supplies it. It is passed as-is to the selection
	 * screen.
	 */
	List<ProfessionMajorLvl> majorLvls  = null;
	/**
	 * The last result from loadDayResult. It is null until the first response arrives and is
	 * handed to the exercise screen on start.
	 */
	DayResult      dayResult;

	private void initViews() {
		ButterKnife.bind(this);
		app=(MyApp) getApplication();
		btn_start.setOnClickListener(this);
		// When no user is cached, the levels stay null until the user request succeeds.
		if (app.getCurrentUser() == null) {
			loadStudentInfo();
		} else {
			majorLvls = app.getCurrentUser().getMajorLvl();
		}
	}

	private void loadStudentInfo() {
		new ApiClient(this, "https://api.example/api/student/getStudentInfo.do").addParam("sessionId", ((MyApp) getApplication()).getSessionId())
				.requestObject(new ObjectCallback<User>() {
					@Override
					public void onSuccess(User user) {
						// Caches the user on the app before reading its levels back, so the app
						// holds the same object this screen reads.
						app.setUser(user);
						majorLvls = app.getCurrentUser().getMajorLvl();
					}
				}, null);
	}

	private void loadDayResult() {
		new ApiClient(this, "https://api.example/api/exercises/curDayResult.do").addParam("sessionId", ((MyApp) getApplication()).getSessionId())
				.requestObject(new ObjectCallback<DayResult>() {
					@Override
					public void onSuccess(DayResult dayResult) {
						DailyAct.this.dayResult = dayResult;
						// The Daily_prompt resource is formatted with the day's total count and
						// rendered as HTML.
						tv_prompt.setText(Html.fromHtml(String.format(DailyAct.this.getString(R.string.Daily_prompt), dayResult.getCount())));
						tv_daily_bean.setText(dayResult.getScoreSum());
						tv_topic.setText(dayResult.getFinish());
						tv_topic_right.setText(dayResult.getRight());
						// Finish and right are strings that must parse as decimal integers, or
						// parseInt throws. For example, finish 8 and right 6 give 2 errors.
						int errorCount = Integer.parseInt(dayResult.getFinish()) - Integer.parseInt(dayResult.getRight());
						tv_topic_error.setText(errorCount + "");
						// Attached again on each load, so the prompt becomes tappable only after a
						// result arrives. The finished branch below removes it.
						tv_prompt.setOnClickListener(DailyAct.this);
						// This is a string comparison. For example, a finish of "10" against a
						// count of "10" ends the practice, hides the start button and replaces the
						// prompt text.
						if (dayResult.getFinish().equals(dayResult.getCount())) {
							tv_prompt.setOnClickListener(null);
							tv_daily_title.setText("练习结束");
							btn_start.setVisibility(View.GONE);
							tv_prompt.setText("你今天已经完成了全部练习题，总计答对" + dayResult.getRight() + "道题，获得" + dayResult.getScoreSum() + "学豆，明天也要继续加油哦！");
						}
					}
				}, "加载中");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches startActivityForResult in onClick. The chosen levels are written
		// back onto the cached user, when there is one, so later screens see them.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			// The selection screen returns the list under the same "major" key used when launching
			// it.
			majorLvls = (List<ProfessionMajorLvl>) data.getExtras().getSerializable("major");
			if (app.getCurrentUser() != null) {
				app.getCurrentUser().setMajorLvl(majorLvls);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// dayResult is still null if the day's result has not loaded yet.
		if (v.getId() == R.id.btn_start) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("result", dayResult);
			bd.startActivity(ExercisesDailyAct.class, bundle);
		}
		if (v.getId() == R.id.tv_prompt) {
			bd.showConfirmDialog("是否去设置专业?", new DialogClickListener() {
				@Override
				public void onDialogClick(View view) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("major", (Serializable) majorLvls);
					// Request code 1 ties this launch to the check in onActivityResult. The levels
					// sent may be null if the user has not loaded.
					bd.startActivityForResult(SelectPorfessionAct.class, 1, bundle);
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_daily);
		createToolbar().setBackgroundResource(R.color.green_2b);
		setTitleText("每日练习");
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadDayResult();
	}

}

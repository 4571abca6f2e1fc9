/*
 * Shows the answer sheet grid for one exercise set and lets the user jump to a question. initView
 * reads the ExerCommonInfo passed under "topic" and picks the starting row number. Each onResume
 * requests the sheet from the server with that row, the start row, the exercise type and the
 * level. When the reply holds rows, a new AnswerSheetAdapter is swapped in. Tapping a cell writes
 * that cell's row number into the ExerCommonInfo, broadcasts it locally with the FINISH_EXAMINFO
 * action and closes this screen.
 */
package com.raltevik.stumusic.ui.studycenter.daily;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.Action;
import com.raltevik.stumusic.bean.ExerCommonInfo;
import com.raltevik.stumusic.bean.NextCommonExer;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.ui.studycenter.daily.adapter.AnswerSheetAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡
 */

public class AnswerSheetAct extends BaseBackAct implements AdapterView.OnItemClickListener {
    @BindView(R.id.tv_sheet_title)
    TextView tv_sheet_title;
    @BindView(R.id.gv_sheet)
    GridView gv_sheet;
    AnswerSheetAdapter adapter;
    List<NextCommonExer.SheetVo> sheets = new ArrayList<>();
    /**
     * -1 means no row was chosen, and onResume sends no request while it stays -1.
     */
    int currentNum = -1;
    ExerCommonInfo examInfo;

    /**
     * The request is asynchronous: the grid changes only later, in onSuccess, and sheets keeps its
     * earlier rows until then.
     */
    private void loadSheet(ExerCommonInfo examInfo,int curNum) {
        new ApiClient(this, "https://app.example/api/exer/nextCommonExer.do")
                .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                .addParam("rowno", curNum + "")
                .addParam("startRowno", examInfo.getStartCount() + "")
                .addParam("exerType",examInfo.getexerType()+"")
                .addParam("exerLvl",examInfo.getExerLevelInt()+"")
                .requestObject(new ObjectCallback<NextCommonExer>() {
                    @Override
                    public void onSuccess(NextCommonExer result) {
                        // A non-empty server list replaces the field and the grid's adapter. An
                        // empty result leaves both unchanged.
                        List<NextCommonExer.SheetVo> list = result.getList();
                        if (list.size() != 0) {
                            sheets.clear();
                            sheets = list;
                            // The adapter also receives the set's total test count, taken from the
                            // activity's examInfo field rather than from the reply.
                            adapter = new AnswerSheetAdapter(AnswerSheetAct.this, sheets, AnswerSheetAct.this.examInfo.getTestCount());
                            gv_sheet.setAdapter(adapter);
                        }
                    }
                }, null);
    }

    private void initView() {
        ButterKnife.bind(this);
        examInfo = (ExerCommonInfo) getIntent().getExtras().getSerializable("topic");
        if (examInfo == null) {
            Toast.makeText(AnswerSheetAct.this, "网络异常", Toast.LENGTH_SHORT).show();
        } else {
            // A stored current number of -1 falls back to the set's start. With current -1 and
            // start count 11, the request sends rowno 11; any other value, such as 15, is sent as
            // is.
            currentNum = examInfo.getCurrentNum() == -1 ? examInfo.getStartCount() : examInfo.getCurrentNum();
            // The set number is appended in grey through Html.fromHtml.
            tv_sheet_title.setText(Html.fromHtml(examInfo.getName() + "<font color='#afafaf'>(第" + examInfo.getCurrentExam() + "套)</font>"));
            gv_sheet.setOnItemClickListener(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_answer_sheet);
        createToolbar();
        setTitleText("答题卡");
        initView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tap position indexes sheets, which matches the grid only because the grid's adapter
        // was built from this same list in onSuccess.
        examInfo.setCurrentNum(sheets.get(position).getRowno());
        Bundle bundle = new Bundle();
        bundle.putSerializable("topic", examInfo);
        Intent intent = new Intent(Action.FINISH_EXAMINFO);
        intent.putExtras(bundle);
        // Receivers of FINISH_EXAMINFO read the updated examInfo from the "topic" extra.
        MyApp.sendLocalBroadcast(intent);
        bd.finishWithAnim();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the sheet is fetched again each time the screen returns. It is
        // skipped when initView found no examInfo.
        if (examInfo != null && currentNum != -1)
            loadSheet(examInfo,currentNum);

    }
}

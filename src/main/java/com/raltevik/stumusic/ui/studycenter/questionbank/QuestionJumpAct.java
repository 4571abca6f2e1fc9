/*
 * Runs a level-jump test for the level id in the "question_jump" extra. It fetches one question at
 * a time from the server, updates the progress bar and the "row/count" text, and shows each
 * question in a new QuestionInfoFragment in fl_content. The fragment drives the test through the
 * FragmentCallback interface and calls requestNextJump with the previous question and attempt ids.
 * showResult replaces the question area with the score screen. Without the extra, a toast is shown
 * and nothing is requested.
 */
package com.raltevik.stumusic.ui.studycenter.questionbank;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.bean.ExerNext;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.ui.studycenter.questionbank.adapter.QuestionNumberAdapter;
import com.raltevik.stumusic.ui.studycenter.questionbank.fragment.QuestionInfoFragment;

/**
 * 跳级测试：逐题作答（QuestionInfoFragment 的跳题分支），最后一题交卷后显示成绩和每题对错
 */
public class QuestionJumpAct extends BaseBackAct implements QuestionInfoFragment.FragmentCallback {

    private ProgressBar pb_question_percent;
    private TextView tv_question_percent;
    private String levelId;

    /**
     * 取下一道跳级题；第一题时 exerId、thUserExerLevelId 为空（空参数不发送）
     */
    public void requestNextJump(String exerId, String thUserExerLevelId) {
        // Passes the previous question id and attempt id back, so the server can move to the next
        // question of the same attempt.
        new ApiClient(this, "http://school.example//api/exer/exerNextJump.do")
                .addParam("thUserId", bd.getThUserId()).addParam("levelId", levelId)
                .addParam("exerId", exerId).addParam("ThUserExerLevelId", thUserExerLevelId)
                .requestObject(new ObjectCallback<ExerNext>() {
                    @Override
                    public void onSuccess(ExerNext object) {
                        // A null response is ignored, and the current question stays on screen.
                        if (object != null) {
                            pb_question_percent.setMax(object.getExerCount());
                            pb_question_percent.setProgress(object.getExerRowNum());
                            // For example, row 3 of 10 sets the bar to 3 of max 10 and the text to
                            // "3/10".
                            tv_question_percent.setText(object.getExerRowNum() + "/" + object.getExerCount());
                            showQuestion(object);
                        }
                    }
                }, "加载题目中");
    }

    private void showQuestion(ExerNext object) {
        QuestionInfoFragment fragment = new QuestionInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("exernext_data", object);
        fragment.setArguments(bundle);
        // Each question replaces the previous fragment, with a slide-in-from-right animation.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left)
                .replace(R.id.fl_content, fragment).commit();
    }

    /**
     * 交卷结果：得分与跳级分数，题号格子绿对红错
     */
    public void showResult(ExerNext result) {
        findViewById(R.id.fl_content).setVisibility(View.GONE);
        findViewById(R.id.ll_jump_result).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_jump_score)).setText("得分：" + result.getScore() + "    跳级分数：" + result.getJumpScore());
        ((TextView) findViewById(R.id.tv_jump_result)).setText(result.getScore() >= result.getJumpScore() ? "恭喜你，跳级成功" : "未达到跳级分数，跳级失败");
        RecyclerView rv_jump_number = (RecyclerView) findViewById(R.id.rv_jump_number);
        // Question numbers are laid out in a grid five per row, coloured by the mark list.
        rv_jump_number.setLayoutManager(new GridLayoutManager(this, 5));
        rv_jump_number.setAdapter(new QuestionNumberAdapter(result.getMarkList()));
    }

    @Override
    public BaseBackAct getBackAct() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_question_jump);
        createToolbar();
        setTitleText("跳级测试");
        pb_question_percent = (ProgressBar) findViewById(R.id.pb_question_percent);
        tv_question_percent = (TextView) findViewById(R.id.tv_question_percent);
        Bundle bundle = getIntent().getExtras();
        // A missing bundle or key leaves levelId null, which takes the error branch below.
        levelId = bundle == null ? null : (String) bundle.getSerializable("question_jump");
        if (levelId == null) {
            bd.showToast(getString(R.string.act_bundle_error));
        } else {
            requestNextJump(null, null);
        }
    }
}

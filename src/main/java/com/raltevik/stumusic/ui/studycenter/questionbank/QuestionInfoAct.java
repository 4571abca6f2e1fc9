/*
 * Steps through the exercises of one level received as "exerLevel" and fetches one question at a
 * time into a QuestionInfoFragment inside fl_content. initViews picks the starting row from the
 * level's answered count. loadExercise then requests that row, updates the progress bar and
 * counter, and swaps in the fragment. currentRow is static, so all instances share it. getBackAct
 * implements the fragment callback and returns this activity.
 */
package com.raltevik.stumusic.ui.studycenter.questionbank;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.bean.ExerLevel;
import com.raltevik.stumusic.bean.ExerNext;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.ui.studycenter.questionbank.fragment.QuestionInfoFragment;

public class QuestionInfoAct extends BaseBackAct implements QuestionInfoFragment.FragmentCallback {

    @BindView(R.id.fl_content) FrameLayout fl_content;
    @BindView(R.id.pb_question_percent) ProgressBar pb_question_percent;
    @BindView(R.id.tv_question_percent) TextView tv_question_percent;
    protected String levelId;
    protected ExerLevel level;
    /**
     * Static, so its value outlives one activity and is overwritten by each loadExercise call.
     */
    protected static int currentRow = 0;

    /**
     * i is the row to fetch, and total feeds only the counter text. For example, loadExercise(3,
     * 10) requests row 3 and on success shows the returned row number over 10.
     */
    public void loadExercise(int i, final int total) {
        currentRow = i;
        new ApiClient(this, "http://school.example//api/exer/exerNext.do")
                .addParam("thUserId", bd.getThUserId()).addParam("levelId", levelId)
                .addParam("exerRowNum", String.valueOf(currentRow))
                .addParam("typeId", level.getTypeId()).requestObject(new ObjectCallback<ExerNext>() {
            @Override
            public void onSuccess(ExerNext object) {
                if (object != null) {
                    // Max and progress come from the response, so they can replace the level count
                    // set in initViews.
                    pb_question_percent.setMax(object.getExerCount());
                    pb_question_percent.setProgress(object.getExerRowNum());
                    tv_question_percent.setText(object.getExerRowNum()+"/"+total);
                    showQuestion(object);
                }
            }
        }, null);
    }

    protected void showQuestion(ExerNext object) {
        QuestionInfoFragment fragment = new QuestionInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("exernext_data", object);
        fragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction().
                setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left);
        if (!fragment.isAdded()) {
            // Replacing the container content swaps in the new question with the right-to-left
            // slide animations set above.
            ft.replace(R.id.fl_content, fragment).commit();
        } else {
            ft.remove(fragment).add(R.id.fl_content, fragment).commit();
        }
    }

    protected void initViews() {
        ButterKnife.bind(this);
        pb_question_percent.setMax(level.getExerCount());
        // Resumes at the answered count, or restarts at row 0 once all exercises are answered. For
        // example, 4 answered of 10 starts at row 4, and 10 of 10 starts at 0.
        currentRow = level.getAxswerCount() >= level.getExerCount() ? 0 : level.getAxswerCount();
        // The counter shows 0 over the total until the first response arrives.
        tv_question_percent.setText("0/"+level.getExerCount());
        loadExercise(currentRow, level.getExerCount());
    }

    public void onStepFinished(int type) {
        // Type 1 shows a short toast and type 2 opens QuestionCompletedAct; both close this
        // screen, and other types do nothing.
        if (type == 1) {
            bd.showShortToast("分类完成");
            bd.finishWithAnim();
        } else if (type == 2) {
            bd.startActivity(QuestionCompletedAct.class);
            bd.finishWithAnim();
        }
    }

    public QuestionInfoAct getSelf() {
        return this;
    }

    @Override
    public BaseBackAct getBackAct() {
        return getSelf();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_question_info);
        createToolbar();
        setTitleText("");
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bd.showToast(getString(R.string.act_bundle_error));
        } else {
            level = (ExerLevel) bundle.getSerializable("exerLevel");
            // Proceeds only when a level is present and levelId is still empty. levelId is then
            // copied from the level before initViews, and every exercise request sends it.
            if (level == null || !TextUtils.isEmpty(levelId)) {
                bd.showToast(getString(R.string.act_bundle_error));
            } else {
                levelId = level.getLevelId();
                initViews();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

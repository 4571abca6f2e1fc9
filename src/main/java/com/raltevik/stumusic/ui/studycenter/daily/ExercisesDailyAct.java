/*
 * Runs one question of the daily practice session. On creation it reads the session progress
 * passed in the intent extras, titles the screen with the current position and requests the next
 * exercise from the server. The response fills in the question text, an optional recording or
 * image, and four options. Tapping an option row stores its letter in selectedAnswer. The submit
 * button works as a three-state control keyed on its own label: first it posts the answer and
 * shows the verdict and explanation, then it either restarts this activity with the updated
 * progress or closes once every question is done.
 */
package com.raltevik.stumusic.ui.studycenter.daily;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.Answer;
import com.raltevik.stumusic.bean.DayResult;
import com.raltevik.stumusic.bean.Exercise;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.http.SystemEnum;
import com.raltevik.stumusic.util.BitmapUtils;
import com.raltevik.stumusic.view.dialog.DialogClickListener;
import com.raltevik.stumusic.view.playrecording.DailyRecordingView;

/**
 * 每日练习
 */
public class ExercisesDailyAct extends BaseBackAct implements View.OnClickListener {

    @BindView(R.id.tv_daily_bean)
    TextView tv_daily_bean;//总得分
    @BindView(R.id.tv_topic)
    TextView tv_topic;//题目
    @BindView(R.id.rl_recordingimag)
    RelativeLayout rl_recordingimag;//录音和图片题
    @BindView(R.id.drv_recording)
    DailyRecordingView drv_recording;//录音题
    @BindView(R.id.iv_img)
    ImageView iv_img;//图片题
    @BindView(R.id.rb_daily_a)
    RadioButton rb_daily_a;//答案A
    @BindView(R.id.rb_daily_b)
    RadioButton rb_daily_b;//答案B
    @BindView(R.id.rb_daily_c)
    RadioButton rb_daily_c;//答案C
    @BindView(R.id.rb_daily_d)
    RadioButton rb_daily_d;//答案D
    @BindView(R.id.iv_daily_a)
    ImageView iv_daily_a;//答案A图片
    @BindView(R.id.iv_daily_b)
    ImageView iv_daily_b;//答案B图片
    @BindView(R.id.iv_daily_c)
    ImageView iv_daily_c;//答案C图片
    @BindView(R.id.iv_daily_d)
    ImageView iv_daily_d;//答案D图片
    @BindView(R.id.tv_answer)
    TextView tv_answer;  //解析title
    @BindView(R.id.ll_answer)
    LinearLayout ll_answer;//回答
    @BindView(R.id.tv_answer_explanation)
    TextView tv_answer_explanation;//回答解说
    @BindView(R.id.btn_daily_sub)
    Button btn_daily_sub; //提交
    @BindView(R.id.sl_main)
    ScrollView sl_main;

    /**
     * Progress carried between successive instances of this screen: read from the extras,
     * overwritten from each answer response, and handed to the next instance.
     */
    DayResult dayResult; //每日练习信息
    /**
     * Set by the nextExercise response; submit needs its id, and while it is still null a submit
     * reloads the question instead of posting.
     */
    Exercise exercise; //题目
    /**
     * One of "a" to "d", set by the option rows; null until a row is tapped, and TextUtils.isEmpty
     * treats that as no choice, which blocks submit.
     */
    String selectedAnswer; //用户选择的答案


    /**
     * Binds views first because every later step uses the bound fields. Without extras the title
     * and score are left as laid out but the exercise still loads; with extras but no result it
     * shows a toast and returns before loading or wiring any clicks.
     */
    private void initViews() {
        ButterKnife.bind(this);

        //获取传递的数据,展示信息
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            //每日练习信息
            dayResult = (DayResult) bundle.getSerializable("result");
            if (dayResult == null) {
                bd.showToast("网络异常");
                return;
            }
            // finish counts answered questions, so the current one is finish + 1; e.g. finish "2"
            // and count "5" gives (3/5). The "0" branch gives the same (1/count) the general
            // branch would.
            if ("0".equals(dayResult.getFinish())) {
                setTitleText("每日练习(1/" + dayResult.getCount() + ")");
            } else {
                setTitleText("每日练习(" + (Integer.parseInt(dayResult.getFinish()) + 1) + "/" + dayResult.getCount() + ")");
            }
            tv_daily_bean.setText(dayResult.getScoreSum());//总得分
        }

        loadExercise();//获取题目

        // The whole row of each option is the tap target; onClick keeps the four radio buttons
        // mutually exclusive by hand rather than through a group.
        btn_daily_sub.setOnClickListener(this);//单独的按钮事件
        findViewById(R.id.ll_daily_a).setOnClickListener(this);
        findViewById(R.id.ll_daily_b).setOnClickListener(this);
        findViewById(R.id.ll_daily_c).setOnClickListener(this);
        findViewById(R.id.ll_daily_d).setOnClickListener(this);
    }

    /**
     * Requests the next exercise for the session and fills the screen in the success callback. A
     * business-exception result shows a dialog that cannot be cancelled, whose button closes the
     * activity, so the user is not left on an empty question.
     */
    private void loadExercise() {
        new ApiClient(this, "https://app.example/api/exercises/nextExercise.do")
                .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                .requestObject(new ObjectCallback<Exercise>() {
                    @Override
                    public void onSuccess(Exercise model) {
                        exercise = model;
                        tv_topic.setText(model.getQuestion());
                        // The media area is shown only when a file path is present: type 1 shows
                        // the recording player for that URL, type 2 hides the player and loads the
                        // path into iv_img scaled to fit, and any other type hides the player but
                        // leaves the area visible.
                        if (!TextUtils.isEmpty(model.getFilePath())) {
                            rl_recordingimag.setVisibility(View.VISIBLE);
                            if (model.getType() == 1) {
                                drv_recording.ll_daily_recording.setVisibility(View.VISIBLE);
                                drv_recording.setUrl(model.getFilePath());
                            } else if (model.getType() == 2) {
                                drv_recording.ll_daily_recording.setVisibility(View.GONE);
                                Glide.with(ExercisesDailyAct.this).load(model.getFilePath()).apply(RequestOptions.fitCenterTransform()).into(iv_img);
                            } else {
                                drv_recording.ll_daily_recording.setVisibility(View.GONE);
                            }
                        } else {
                            rl_recordingimag.setVisibility(View.GONE);
                        }

                        // Each option label is its letter plus two spaces and the text; an option
                        // image is set only when its file string is non-empty, otherwise the
                        // ImageView keeps whatever the layout gave it.
                        rb_daily_a.setText("A  "+model.getAnswerA());
                        if (!TextUtils.isEmpty(model.answerAFile)) {
                            iv_daily_a.setImageBitmap(BitmapUtils.getBitmap(model.answerAFile));
                        }
                        rb_daily_b.setText("B  "+model.getAnswerB());
                        if (!TextUtils.isEmpty(model.answerBFile)) {
                            iv_daily_b.setImageBitmap(BitmapUtils.getBitmap(model.answerBFile));
                        }
                        rb_daily_c.setText("C  "+model.getAnswerC());
                        if (!TextUtils.isEmpty(model.answerCFile)) {
                            iv_daily_c.setImageBitmap(BitmapUtils.getBitmap(model.answerCFile));
                        }
                        rb_daily_d.setText("D  "+model.getAnswerD());
                        if (!TextUtils.isEmpty(model.answerDFile)) {
                            iv_daily_d.setImageBitmap(BitmapUtils.getBitmap(model.answerDFile));
                        }
                    }
                }, new ApiClient.ResultListener() {
                    @Override
                    public void onResult(int result, String msg) {
                        // Only the business-exception code is handled here; any other result code
                        // shows nothing from this listener.
                        if (result == SystemEnum.ResultCode.BUSINESSEXCEPTION.getVal()) {
                            bd.getDialog().setCancelable(false);//不让隐藏等待框
                            bd.showMidDialog(msg, new DialogClickListener() {
                                @Override
                                public void onDialogClick(View view) {
                                    bd.finishWithAnim();
                                }
                            });
                        }
                    }
                }, "加载题目中");
    }

    @Override
    public void onClick(View v) {
        // The button label is the state: the submit label posts the answer, the next-question
        // label opens the next instance, and any other label, such as the finished one, just
        // closes.
        if (v.getId() == R.id.btn_daily_sub) {//提交按钮
            if ("提交".equals(btn_daily_sub.getText().toString().trim())) { //提交题目，获取答案
                if (TextUtils.isEmpty(selectedAnswer)) {//未选择答案
                    bd.showToast("请选择选项");
                } else {
                    // With no exercise loaded there is no id to send, so the tap reloads the
                    // question and the user has to submit again.
                    if (exercise == null) {
                        loadExercise();
                        return;
                    }
                    new ApiClient(ExercisesDailyAct.this, "https://app.example/api/exercises/answers.do")
                            .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                            .addParam("exerId", exercise.getId())
                            .addParam("answer", selectedAnswer)//a、b、c、d
                            .requestObject(new ObjectCallback<Answer>() {
                                @Override
                                public void onSuccess(Answer model) {
                                    // isRight "1" shows the right icon, "0" the wrong icon plus
                                    // the correct answer; any other value leaves tv_answer
                                    // unchanged.
                                    if ("1".equals(model.getIsRight())) {
                                        tv_answer.setVisibility(View.VISIBLE);
                                        Drawable ds = getResources().getDrawable(R.mipmap.daily_right);
                                        // setCompoundDrawables draws using the drawable's bounds,
                                        // so they are set to its intrinsic minimum size first;
                                        // without bounds the icon would not appear.
                                        ds.setBounds(0, 0, ds.getMinimumWidth(), ds.getMinimumHeight());
                                        tv_answer.setCompoundDrawables(ds, null, null, null);
                                        tv_answer.setCompoundDrawablePadding(10);
                                        tv_answer.setText("回答正确");
                                    } else if ("0".equals(model.getIsRight())) {
                                        tv_answer.setVisibility(View.VISIBLE);
                                        Drawable ds = getResources().getDrawable(R.mipmap.daily_error);
                                        ds.setBounds(0, 0, ds.getMinimumWidth(), ds.getMinimumHeight());
                                        tv_answer.setCompoundDrawables(ds, null, null, null);
                                        tv_answer.setCompoundDrawablePadding(10);
                                        tv_answer.setText("回答错误，正确答案：" + model.getRightAnswer());
                                    }

                                    ll_answer.setVisibility(View.VISIBLE);
                                    tv_answer_explanation.setText(model.getAnswerDesc());//回答解说
                                    tv_daily_bean.setText(model.getScoreSum());
                                    // If the activity started without a result, a fresh DayResult
                                    // is made so the next instance still receives the progress.
                                    if (dayResult == null) {
                                        dayResult = new DayResult();
                                    }
                                    dayResult.setScoreSum(model.getScoreSum());//总的得分
                                    dayResult.setCount(model.getCount());//总题数
                                    dayResult.setFinish(model.getFinish());//完成的题数
                                    dayResult.setRight(model.getRight());

                                    // When finish equals count, e.g. "5" and "5", the label
                                    // becomes the finished text and the next tap closes the
                                    // screen; otherwise it becomes the next-question text.
                                    if (model.getCount().equals(model.getFinish())) {
                                        btn_daily_sub.setText("完成");
                                    } else {
                                        btn_daily_sub.setText("下一题");
                                    }
                                    // Posting the scroll lets it run after the newly shown answer
                                    // views are laid out; scrolling at once would stop at the old
                                    // content height.
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            sl_main.fullScroll(ScrollView.FOCUS_DOWN);
                                        }
                                    });
                                }
                            }, null);
                }
            } else if ("下一题".equals(btn_daily_sub.getText().toString().trim())) {//下一题
                // The next question is a new instance of this activity carrying the updated
                // progress; this instance finishes first.
                Bundle bundle = new Bundle();//传入DayResult
                bundle.putSerializable("result", dayResult);
                bd.finishWithAnim();
                bd.startActivity(ExercisesDailyAct.class, bundle);
            } else {
                bd.finishWithAnim();
            }
        } else if (v.getId() == R.id.ll_daily_a) {
            // Checks only the tapped option and clears the other three, then records its lowercase
            // letter as the answer sent to the server.
            rb_daily_a.setChecked(true);
            rb_daily_c.setChecked(false);
            rb_daily_b.setChecked(false);
            rb_daily_d.setChecked(false);
            selectedAnswer = "a";//A
        } else if (v.getId() == R.id.ll_daily_b) {
            rb_daily_a.setChecked(false);
            rb_daily_c.setChecked(false);
            rb_daily_b.setChecked(true);
            rb_daily_d.setChecked(false);
            selectedAnswer = "b";//B
        } else if (v.getId() == R.id.ll_daily_c) {
            rb_daily_a.setChecked(false);
            rb_daily_c.setChecked(true);
            rb_daily_b.setChecked(false);
            rb_daily_d.setChecked(false);
            selectedAnswer = "c";//C
        } else if (v.getId() == R.id.ll_daily_d) {
            rb_daily_a.setChecked(false);
            rb_daily_c.setChecked(false);
            rb_daily_b.setChecked(false);
            rb_daily_d.setChecked(true);
            selectedAnswer = "d";//D
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, since binding looks up views in the content
        // view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_daily_exercises);
        createToolbar().setBackgroundResource(R.color.green_2b);//设置背景颜色
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Releases the recording view's player before teardown so playback does not outlive the
        // screen.
        drv_recording.player.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pauses any playing recording when the screen leaves the foreground.
        super.onPause();
        drv_recording.pause();
    }
}

/*
 * Shows one multiple-choice practice question per screen instance, fetches it from the server,
 * takes an answer and moves through a set of questions by restarting itself. initView reads the
 * set object passed under "topic" and works out which row to show; onResume then fetches that row,
 * and loadQuestion fills in the question text, the optional audio or picture, the four options and
 * the favourite state. Clicks are ignored until that fetch has stored currentExer. To move to
 * another question, the new row is written into the shared set object and a new ExamInfoAct is
 * started with it while this one finishes, so currentIndex is assigned only in initView and never
 * changes within one instance.
 */
package com.raltevik.stumusic.ui.studycenter.daily;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.util.BitmapUtils;
import com.raltevik.stumusic.util.Logger;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.Action;
import com.raltevik.stumusic.bean.Answers;
import com.raltevik.stumusic.bean.ExerCommonInfo;
import com.raltevik.stumusic.bean.NextCommonExer;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.view.playrecording.DailyRecordingView;

/**
 * 每日一练 题目显示详情
 */
public class ExamInfoAct extends BaseBackAct implements View.OnClickListener {
    /**
     * 题目
     */
    @BindView(R.id.tv_topic)
    TextView tv_topic;
    /**
     * 录音图片显示部分的root
     */
    @BindView(R.id.rl_recordingimg)
    RelativeLayout rl_recordingimg;
    /**
     * Recording player view. Its inner row is hidden in initView and shown only when a loaded
     * question has type 1; its player is paused in onPause and released in onDestroy.
     */
    @BindView(R.id.drv_recording)
    DailyRecordingView drv_recording;
    /**
     * 图片
     */
    @BindView(R.id.iv_img)
    ImageView iv_img;
    /**
     * 答案
     */
    @BindView(R.id.rb_daily_a)
    RadioButton rb_daily_a;
    @BindView(R.id.rb_daily_b)
    RadioButton rb_daily_b;
    @BindView(R.id.rb_daily_c)
    RadioButton rb_daily_c;
    @BindView(R.id.rb_daily_d)
    RadioButton rb_daily_d;
    /**
     * 小的图片答案
     */
    @BindView(R.id.iv_daily_a)
    ImageView iv_daily_a;
    @BindView(R.id.iv_daily_b)
    ImageView iv_daily_b;
    @BindView(R.id.iv_daily_c)
    ImageView iv_daily_c;
    @BindView(R.id.iv_daily_d)
    ImageView iv_daily_d;

    /**
     * 回答结果显示
     */
    @BindView(R.id.tv_answer)
    TextView tv_answer;
    /**
     * 答案板
     */
    @BindView(R.id.ll_answer)
    LinearLayout ll_answer;
    /**
     * 题目解析
     */
    @BindView(R.id.tv_answer_explanation)
    TextView tv_answer_explanation;
    /**
     * 提交
     */
    @BindView(R.id.btn_daily_sub)
    Button btn_daily_sub;
    /**
     * Outer scroll container, scrolled to the bottom after an answer so the explanation panel
     * comes into view.
     */
    @BindView(R.id.sl_main)
    ScrollView sl_main;
    /**
     * 题库基本信息
     */
    ExerCommonInfo exerInfo;
    /**
     * 当前题目编号（rowno）
     */
    int currentIndex = -1;
    /**
     * 当前题目
     */
    NextCommonExer currentExer;
    /**
     * 选项
     */
    String selectedOption;
    /**
     * Favourite toggle. Its checked state is set from the loaded question's isLike and read in
     * onClick after the tap has already flipped it.
     */
    @BindView(R.id.cb_info_collection)
    CheckBox cb_info_collection;
    /**
     * 接收 FINISH_EXAMINFO 广播
     */
    FinishReceiver finishReceiver;

    /**
     * initView binds views from the layout, so setContentView has to run before it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_exam_info);
        createToolbar();
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        // Binding comes first so the annotated fields are non-null before listeners are attached
        // to them below.
        ButterKnife.bind(this);
        // The set object arrives under the key "topic", both from the list screen and from this
        // screen's own previous and next navigation.
        exerInfo = (ExerCommonInfo) getIntent().getExtras().getSerializable("topic");
        // Without a set no listeners are attached and currentIndex stays -1, and onResume skips
        // loading because exerInfo is null.
        if (exerInfo == null) {
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
            return;
        }
        // A currentNum of -1 falls back to the set's first row, startCount; any other value is the
        // row stored by the previous navigation step.
        currentIndex = exerInfo.getCurrentNum() == -1 ? exerInfo.getStartCount() : exerInfo.getCurrentNum();
        // Converts the global row number into a 1-based position within the set. With testCount
        // 10, row 13 gives 3, and row 20 gives 0, which the next lines turn into 10.
        int index = currentIndex % exerInfo.getTestCount();
        if (index == 0)
            index = exerInfo.getTestCount();
        // The title combines the set name, the set number from getCurrentExam and the position out
        // of examNum, for example position 3 of 10.
        setTitleText(exerInfo.getName() + "第" + exerInfo.getCurrentExam() + "套(" + index + "/" + exerInfo.getExamNum() + ")");
        cb_info_collection.setOnClickListener(this);
        findViewById(R.id.btn_last_question).setOnClickListener(this);
        findViewById(R.id.btn_next_question).setOnClickListener(this);
        findViewById(R.id.btn_answer_sheet).setOnClickListener(this);
        btn_daily_sub.setOnClickListener(this);
        // Each option row is clickable as a whole, and the radio button inside it is checked by
        // hand in onClick.
        findViewById(R.id.ll_daily_a).setOnClickListener(this);
        findViewById(R.id.ll_daily_b).setOnClickListener(this);
        findViewById(R.id.ll_daily_c).setOnClickListener(this);
        findViewById(R.id.ll_daily_d).setOnClickListener(this);
        // Lets other screens close this one and reopen it with new extras through FINISH_EXAMINFO;
        // the receiver is removed in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Action.FINISH_EXAMINFO);
        finishReceiver = new FinishReceiver();
        MyApp.getLocalBroadcastManager().registerReceiver(finishReceiver, filter);
        // The audio controls stay hidden until loadQuestion learns the question type.
        drv_recording.ll_daily_recording.setVisibility(View.INVISIBLE);
    }

    /**
     * The question is fetched on every resume, not only the first, so returning from another
     * screen refreshes it and its favourite state from the server.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (exerInfo != null) {
            if (currentIndex != -1)
                loadQuestion(exerInfo, currentIndex);
        }
    }

    /**
     * Handles the navigation, answer sheet, submit, favourite and option-row clicks registered in
     * initView.
     */
    @Override
    public void onClick(View v) {
        // currentExer is set only by a successful loadQuestion, so every click before that is
        // ignored.
        if (currentExer == null)
            return;
        // Declared final so the delayed runnable after a correct answer can hand the same bundle
        // to goToNextQuestion.
        final Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.btn_last_question://上一题
                // Rows run from startCount to startCount + examNum - 1. With startCount 11, row 11
                // is the first, and going back from it is refused with a toast.
                if (currentIndex - 1 < exerInfo.getStartCount()) {
                    Toast.makeText(this, "已经是第一题", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Writes the target row into the shared set object, which the new instance reads
                // back through currentNum in initView.
                exerInfo.setCurrentNum(currentIndex - 1);
                bundle.putSerializable("topic", exerInfo);
                // Going back starts a new instance first and then finishes this one, with a
                // left-to-right animation.
                Intent intent = new Intent(this, ExamInfoAct.class);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.in_pic_from_left, R.anim.out_pic_to_right);
                finish();
                break;
            case R.id.btn_next_question://下一题
                goToNextQuestion(bundle);
                break;
            case R.id.btn_answer_sheet://答题卡
                // Passes the whole set, including its current row, to the answer sheet screen.
                bundle.putSerializable("topic", exerInfo);
                bd.startActivity(AnswerSheetAct.class, bundle);
                break;
            case R.id.btn_daily_sub://提交
                // selectedOption stays null until an option row is tapped, so submitting without a
                // choice only shows a toast.
                if (TextUtils.isEmpty(selectedOption)) {
                    bd.showToast("请选择选项");
                    return;
                }
                // Sends the chosen letter for the loaded question's id with type 1. The response
                // gives whether the answer was right, the points earned, the correct answer and an
                // explanation.
                new ApiClient(this, "https://music.4hand.com.cn/api/exer/answers.do").addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                        .addParam("exerId", currentExer.getId()).addParam("answer", selectedOption).addParam("type", "1").requestObject(new ObjectCallback<Answers>() {
                    @Override
                    public void onSuccess(Answers data) {
                        // The submit button is hidden once the server has replied, so the same
                        // question cannot be submitted again on this screen.
                        btn_daily_sub.setVisibility(View.GONE);
                        if ("1".equals(data.getIsRight())) {//回答正确
                            tv_answer.setVisibility(View.VISIBLE);
                            Drawable drawable = getResources().getDrawable(R.mipmap.daily_right);
                            // setCompoundDrawables draws nothing unless the drawable has bounds,
                            // so its minimum size is applied first.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tv_answer.setCompoundDrawables(drawable, null, null, null);
                            tv_answer.setCompoundDrawablePadding(10);
                            // A score of "0" shows plain text. Any other score is added in larger
                            // red text; a score of 5 shows "+5" followed by the unit label.
                            if ("0".equals(data.getScore())) {
                                tv_answer.setText("回答正确");
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                tv_answer.setText(Html.fromHtml("回答正确，<font color='#ff0000'> " + "<big>" + "+" + data.getScore() + "学豆</big>" + "</font>", Html.FROM_HTML_MODE_LEGACY));
                            } else {
                                tv_answer.setText(Html.fromHtml("回答正确，<font color='#ff0000'> " + "<big>" + "+" + data.getScore() + "学豆</big>" + "</font>"));
                            }
                            // After a correct answer the screen moves on by itself 300 ms later,
                            // reusing the same bundle; on the last row goToNextQuestion only shows
                            // a toast.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    goToNextQuestion(bundle);
                                }
                            }, 300);
                        } else if ("0".equals(data.getIsRight())) {
                            // A wrong answer shows the correct option from the response. An
                            // isRight value other than "1" or "0" leaves tv_answer untouched.
                            tv_answer.setVisibility(View.VISIBLE);
                            Drawable drawable = getResources().getDrawable(R.mipmap.daily_error);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tv_answer.setCompoundDrawables(drawable, null, null, null);
                            tv_answer.setCompoundDrawablePadding(10);
                            tv_answer.setText("回答错误，正确答案：" + data.getRightAnswer());
                        }
                        // The explanation panel is shown whatever the result.
                        ll_answer.setVisibility(View.VISIBLE);
                        tv_answer_explanation.setText(data.getAnswerDesc());
                        // Posting delays the scroll until after the newly shown panel has been
                        // laid out, so fullScroll reaches the real bottom.
                        new Handler().post(new Runnable() {// 滚动到底部显示解析
                            @Override
                            public void run() {
                                sl_main.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });
                    }
                }, null);
                break;
            case R.id.cb_info_collection://收藏
                // The checkbox has already toggled when onClick runs. Unchecked now means removing
                // the favourite (opType 2) and checked means adding it (opType 1); exerType is
                // always 1 here.
                if (!cb_info_collection.isChecked()) {
                    submitCollect(currentExer.getId(), "1", "2");
                } else {// 选中
                    submitCollect(currentExer.getId(), "1", "1");
                }
                break;
            // The radio buttons sit in separate rows, so only one is kept checked by hand: the
            // tapped row's button is checked, the other three are cleared, and its lowercase
            // letter is stored for submission.
            case R.id.ll_daily_a:
                rb_daily_a.setChecked(true);
                rb_daily_c.setChecked(false);
                rb_daily_b.setChecked(false);
                rb_daily_d.setChecked(false);
                selectedOption = "a";
                break;
            case R.id.ll_daily_b:
                rb_daily_a.setChecked(false);
                rb_daily_c.setChecked(false);
                rb_daily_b.setChecked(true);
                rb_daily_d.setChecked(false);
                selectedOption = "b";
                break;
            case R.id.ll_daily_c:
                rb_daily_a.setChecked(false);
                rb_daily_c.setChecked(true);
                rb_daily_b.setChecked(false);
                rb_daily_d.setChecked(false);
                selectedOption = "c";
                break;
            case R.id.ll_daily_d:
                rb_daily_a.setChecked(false);
                rb_daily_c.setChecked(false);
                rb_daily_b.setChecked(false);
                rb_daily_d.setChecked(true);
                selectedOption = "d";
                break;
        }
    }

    /**
     * 去下一题
     */
    private void goToNextQuestion(Bundle bundle) {
        // The last row is startCount + examNum - 1. With startCount 21 and examNum 5 that is row
        // 25, so from row 25 only a toast appears.
        if (currentIndex + 1 > exerInfo.getStartCount() + exerInfo.getExamNum() - 1) {
            Toast.makeText(this, "已经是最后一题", Toast.LENGTH_SHORT).show();
        } else {
            exerInfo.setCurrentNum(currentIndex + 1);
            bundle.putSerializable("topic", exerInfo);
            // Unlike the previous-question path, this finishes first and then starts the new
            // instance, calling overridePendingTransition after each step with mirrored
            // animations.
            finish();
            overridePendingTransition(R.anim.in_pic_from_left, R.anim.out_pic_to_right);
            Intent intent1 = new Intent(this, ExamInfoAct.class);
            intent1.putExtras(bundle);
            startActivity(intent1);
            overridePendingTransition(R.anim.in_pic_from_right, R.anim.out_pic_to_left);
        }
    }

    /**
     * 加载题目
     *
     * @param rowNo 题目序号rowno
     */
    private void loadQuestion(ExerCommonInfo info, int rowNo) {
        Logger.debug("rowno:" + rowNo + " startRowno:" + info.getStartCount() + " exerType:" + info.getexerType() + " exerLvl:" + info.getExerLevelInt());
        new ApiClient(this, "https://music.4hand.com.cn/api/exer/nextCommonExer.do").addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                .addParam("rowno", rowNo + "").addParam("startRowno", info.getStartCount() + "").addParam("exerType", info.getexerType() + "").addParam("exerLvl", info.getExerLevelInt() + "")
                .requestObject(new ObjectCallback<NextCommonExer>() {
                    @Override
                    public void onSuccess(NextCommonExer response) {
                        // Stored first so onClick starts responding from here on.
                        currentExer = response;
                        tv_topic.setText(response.getQuestion());
                        // An empty filePath hides the whole media area. Otherwise type 1 treats
                        // the path as audio for the recording view, type 2 loads it as a picture
                        // with Glide scaled to fit, and any other type only hides the audio
                        // controls.
                        if (!TextUtils.isEmpty(response.getFilePath())) {//有录音或者图片显示
                            rl_recordingimg.setVisibility(View.VISIBLE);
                            if (response.getType() == 1) {//录音
                                drv_recording.ll_daily_recording.setVisibility(View.VISIBLE);
                                drv_recording.setUrl(response.getFilePath());
                            } else if (response.getType() == 2) {//图片
                                drv_recording.ll_daily_recording.setVisibility(View.GONE);
                                Glide.with(ExamInfoAct.this).load(response.getFilePath()).apply(RequestOptions.fitCenterTransform()).into(iv_img);
                            } else {//空
                                drv_recording.ll_daily_recording.setVisibility(View.GONE);
                            }
                        } else {
                            rl_recordingimg.setVisibility(View.GONE);
                        }
                        // Each option shows its letter and text. An option image is decoded from
                        // its answer file string through BitmapUtils, and its image view is hidden
                        // when that string is empty.
                        rb_daily_a.setText("A" + "  " + response.getAnswerA());
                        if (!TextUtils.isEmpty(response.getAnswerAFile()))
                            iv_daily_a.setImageBitmap(BitmapUtils.getBitmap(response.getAnswerAFile()));
                        else
                            iv_daily_a.setVisibility(View.GONE);
                        rb_daily_b.setText("B" + "  " + response.getAnswerB());
                        if (!TextUtils.isEmpty(response.getAnswerBFile()))
                            iv_daily_b.setImageBitmap(BitmapUtils.getBitmap(response.getAnswerBFile()));
                        else
                            iv_daily_b.setVisibility(View.GONE);
                        rb_daily_c.setText("C" + "  " + response.getAnswerC());
                        if (!TextUtils.isEmpty(response.getAnswerCFile()))
                            iv_daily_c.setImageBitmap(BitmapUtils.getBitmap(response.getAnswerCFile()));
                        else
                            iv_daily_c.setVisibility(View.GONE);
                        rb_daily_d.setText("D" + "  " + response.getAnswerD());
                        if (!TextUtils.isEmpty(response.getAnswerDFile()))
                            iv_daily_d.setImageBitmap(BitmapUtils.getBitmap(response.getAnswerDFile()));
                        else
                            iv_daily_d.setVisibility(View.GONE);

                        // An isLike of 1 checks the favourite box, and any other value unchecks
                        // it.
                        if (response.getIsLike() == 1) {
                            cb_info_collection.setChecked(true);
                        } else {
                            cb_info_collection.setChecked(false);
                        }
                    }
                }, "加载题目中");
    }

    /**
     * 收藏
     */
    private void submitCollect(String id, String exerType, final String opType) {
        new ApiClient(this, "https://music.4hand.com.cn/api/exer/likeExer.do").addParam("sessionId", ((MyApp) getApplication()).getSessionId()).addParam("id", id)
                .addParam("exerType", exerType).addParam("opType", opType).requestObject(new ObjectCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (opType.equals("1"))
                    Toast.makeText(ExamInfoAct.this, "收藏成功", Toast.LENGTH_SHORT).show();
                else if (opType.equals("2"))
                    Toast.makeText(ExamInfoAct.this, "取消收藏", Toast.LENGTH_SHORT).show();
            }
        }, null);
    }

    /**
     * 外界关闭Activity的广播
     */
    class FinishReceiver extends BroadcastReceiver {

        /**
         * On FINISH_EXAMINFO this screen finishes with its animation and a new ExamInfoAct starts
         * with the broadcast's extras, which need the set under "topic" for initView to load
         * anything.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Action.FINISH_EXAMINFO.equals(intent.getAction())) {
                Logger.info("ExamInfoAct Delete");
                Bundle bundle = intent.getExtras();
                bd.finishWithAnim();
                bd.startActivity(ExamInfoAct.class, bundle);
            }
        }

    }

    /**
     * The player is released before super.onDestroy, and the receiver registered in initView is
     * then removed.
     */
    @Override
    protected void onDestroy() {
        drv_recording.player.release();
        super.onDestroy();
        MyApp.getLocalBroadcastManager().unregisterReceiver(finishReceiver);
    }

    /**
     * Pausing the audio here stops playback from going on while another screen, or the next
     * question's instance, is shown.
     */
    @Override
    protected void onPause() {
        super.onPause();
        drv_recording.pause();
    }
}

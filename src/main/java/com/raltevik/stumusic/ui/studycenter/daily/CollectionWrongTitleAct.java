/*
 * Shows one question at a time from the favorites list (type 1) or the wrong-answer list (type 2),
 * fetched by its 1-based row number, and lets the user answer it, toggle its favorite state and
 * move between rows. The position travels as a three-int list under the "collectionwrong" extra:
 * row number, exercise type, list type. loadQuestion runs on every onResume and fills the views.
 * Every move to another row edits that list, finishes this screen and starts a new instance with
 * it, so views are never reset in place. Clicks do nothing until a question has loaded, and a
 * local broadcast can force the same restart from outside.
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
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.Action;
import com.raltevik.stumusic.bean.Answers;
import com.raltevik.stumusic.bean.NextLike;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.http.SystemEnum;
import com.raltevik.stumusic.util.BitmapUtils;
import com.raltevik.stumusic.util.Logger;
import com.raltevik.stumusic.view.dialog.DialogClickListener;
import com.raltevik.stumusic.view.playrecording.DailyRecordingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the act_exam_info layout, and is its own click listener for every button and option row
 * registered in initViews.
 */
public class CollectionWrongTitleAct extends BaseBackAct implements View.OnClickListener {

    @BindView(R.id.tv_topic) TextView tv_topic; //题目标题
    @BindView(R.id.rl_recordingimg) RelativeLayout rl_recordingimg;
    @BindView(R.id.drv_recording) DailyRecordingView drv_recording; //音频播放控件
    @BindView(R.id.iv_img) ImageView iv_img; //图片展示
    @BindView(R.id.rb_daily_a) RadioButton rb_daily_a;
    @BindView(R.id.rb_daily_b) RadioButton rb_daily_b;
    @BindView(R.id.rb_daily_c) RadioButton rb_daily_c;
    @BindView(R.id.rb_daily_d) RadioButton rb_daily_d;
    @BindView(R.id.iv_daily_a) ImageView iv_daily_a;
    @BindView(R.id.iv_daily_b) ImageView iv_daily_b;
    @BindView(R.id.iv_daily_c) ImageView iv_daily_c;
    @BindView(R.id.iv_daily_d) ImageView iv_daily_d;
    @BindView(R.id.tv_answer) TextView tv_answer; //判断提交答案是否正确
    @BindView(R.id.ll_answer) LinearLayout ll_answer;  //答案解析布局
    @BindView(R.id.tv_answer_explanation) TextView tv_answer_explanation; //答案解析
    @BindView(R.id.btn_daily_sub) Button btn_daily_sub; //题提交按钮
    @BindView(R.id.sl_main) ScrollView sl_main; //最外层布局
    @BindView(R.id.cb_info_collection) CheckBox cb_info_collection; //收藏按钮
    @BindView(R.id.tv_nodata) TextView tv_nodata; //无数据提示
    @BindView(R.id.ll_data) LinearLayout ll_data; //有数据显示布局

    /**
     * Latest question from loadQuestion; stays null until the first response, and onClick ignores
     * all clicks while it is null. navigateQuestion also lowers its sum locally after a wrong-list
     * answer.
     */
    NextLike currentQuestion;
    /**
     * Index 0 is the 1-based row, index 1 the exercise type, index 2 the list type (1 or 2). It is
     * changed in place and then passed on in the bundle for the next instance.
     */
    ArrayList<Integer> wrongParams;
    /**
     * Registered with the local broadcast manager only when initViews finds the params list, and
     * unregistered in onDestroy.
     */
    FinishReceiver finishReceiver;
    /**
     * One of "a" to "d", set by the option rows; submitting is refused while it is empty.
     */
    String selectedAnswer;  //选中的答案

    /**
     * Lets other screens close this one and reopen it with the extras they send, for example a new
     * row chosen elsewhere.
     */
    class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Compares the action with the constant using ==, so the broadcast must carry the very
            // string object held by Action.FINISH_COLLECTOINWRONGTITLE.
            if (intent.getAction() == Action.FINISH_COLLECTOINWRONGTITLE) {
                Logger.info("ExamInfoAct Delete");
                Bundle bundle = intent.getExtras();

                // The broadcast's own extras become the new instance's extras, so the sender has
                // to supply the "collectionwrong" list.
                bd.finishWithAnim();
                bd.startActivity(CollectionWrongTitleAct.class, bundle);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every action below reads the loaded question or its sum, so clicks made before the first
        // response are dropped.
        if (currentQuestion != null) {
            switch (v.getId()) {
                case R.id.cb_info_collection:
                    // By the time the click arrives the box has already toggled, so an unchecked
                    // box means the user just removed the favorite (opType "2").
                    if (!cb_info_collection.isChecked()) {
                        // 取消收藏
                        postLike(currentQuestion.getId(), "1", "2");
                    } else {
                        // 收藏
                        postLike(currentQuestion.getId(), "1", "1");
                    }
                    break;

                case R.id.btn_last_question: {
                    Bundle bundle = new Bundle();

                    // Rows start at 1: on row 1 this gives 0 and only a toast appears; on row 3
                    // the new instance opens row 2.
                    int rowno = wrongParams.get(0) - 1;
                    if (rowno <= 0) {
                        Toast.makeText(this, "已经是第一题", Toast.LENGTH_SHORT).show();
                    } else {
                        // Changes the shared list before it is put in the bundle, so this
                        // instance's copy also points at the new row.
                        wrongParams.set(0, wrongParams.get(0) - 1);
                        bundle.putIntegerArrayList("collectionwrong", wrongParams);

                        Intent intent = new Intent(this, CollectionWrongTitleAct.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Slides in from the left, the reverse of a forward move, before this
                        // instance finishes.
                        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                        finish();
                    }
                    break;
                }

                case R.id.btn_next_question:
                    navigateQuestion(new Bundle(), false);
                    break;

                case R.id.btn_answer_sheet: {
                    // Passes the same position list and the loaded total to the answer-sheet
                    // screen without closing this one; that screen can send the finish broadcast
                    // to jump to another row.
                    Bundle bundle = new Bundle();
                    bundle.putIntegerArrayList("lparam", wrongParams);
                    bundle.putInt("sum", currentQuestion.getSum());
                    bd.startActivity(CollectionWrongSheetAct.class, bundle);
                    break;
                }

                case R.id.btn_daily_sub: {
                    // Without a choice no request is sent.
                    if (TextUtils.isEmpty(selectedAnswer)) {
                        bd.showToast("请选择选项");
                    } else {
                        // Sends the choice with type "1" whichever list is shown; the reply says
                        // whether it was right, the score, the correct answer and an explanation.
                        new ApiClient(this, "https://app-server.example/api/exer/answers.do")
                                .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                                .addParam("exerId", currentQuestion.getId())
                                .addParam("answer", selectedAnswer)
                                .addParam("type", "1")
                                .requestObject(new ObjectCallback<Answers>() {
                                    @Override
                                    public void onSuccess(Answers answers) {
                                        // Hiding the button stops a second submit for this
                                        // question.
                                        btn_daily_sub.setVisibility(View.GONE);

                                        // isRight of "1" shows the right icon, "0" the wrong one
                                        // with the correct answer; any other value changes only
                                        // the explanation area below.
                                        if ("1".equals(answers.getIsRight())) {
                                            tv_answer.setVisibility(View.VISIBLE);

                                            // 设置左侧显示图片
                                            Drawable drawable = getResources().getDrawable(R.mipmap.daily_right);
                                            // setCompoundDrawables draws nothing unless bounds are
                                            // set, so the drawable's own minimum size is used.
                                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                            tv_answer.setCompoundDrawables(drawable, null, null, null);
                                            tv_answer.setCompoundDrawablePadding(10);

                                            // 得分显示
                                            if ("0".equals(answers.getScore())) {
                                                tv_answer.setText("回答正确");
                                            } else {
                                                // Html.fromHtml with a flag exists only from API 24;
                                                // older systems use the one-argument form.
                                                if (Build.VERSION.SDK_INT >= 24) {
                                                    tv_answer.setText(Html.fromHtml("回答正确，<font color='#ff0000'> <big>+" + answers.getScore() + "学豆</big></font>", Html.FROM_HTML_MODE_LEGACY));
                                                } else {
                                                    tv_answer.setText(Html.fromHtml("回答正确，<font color='#ff0000'> <big>+" + answers.getScore() + "学豆</big></font>"));
                                                }
                                            }

                                            // Audio is paused because this screen is about to be
                                            // replaced.
                                            drv_recording.pause(); //暂停播放

                                            final Bundle nextBundle = new Bundle();
                                            // The 300 ms delay leaves the result on screen briefly
                                            // before navigateQuestion moves on with answer=true.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    navigateQuestion(nextBundle, true);
                                                }
                                            }, 300);

                                        } else if ("0".equals(answers.getIsRight())) {
                                            tv_answer.setVisibility(View.VISIBLE);

                                            // 设置左侧显示图片
                                            Drawable drawable = getResources().getDrawable(R.mipmap.daily_error);
                                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                            tv_answer.setCompoundDrawables(drawable, null, null, null);
                                            tv_answer.setCompoundDrawablePadding(10);

                                            tv_answer.setText("回答错误，正确答案：" + answers.getRightAnswer());
                                        }

                                        // Runs for both right and wrong replies.
                                        ll_answer.setVisibility(View.VISIBLE);
                                        tv_answer_explanation.setText(answers.getAnswerDesc());
                                        //解析出现后页面底部显示
                                        new Handler().post(new Runnable() {
                                            // Posted to the queue so the scroll happens after the
                                            // newly shown explanation has been laid out; done at
                                            // once, the scroll view would not yet include it.
                                            @Override
                                            public void run() {
                                                sl_main.fullScroll(View.FOCUS_DOWN);
                                            }
                                        });
                                    }
                                }, null);
                    }

                    break;
                }

                // The code clears the other three buttons itself, so only the tapped option stays
                // checked, and records its letter.
                case R.id.ll_daily_a:
                    rb_daily_a.setChecked(true);
                    rb_daily_c.setChecked(false);
                    rb_daily_b.setChecked(false);
                    rb_daily_d.setChecked(false);
                    selectedAnswer = "a";
                    break;

                case R.id.ll_daily_b:
                    rb_daily_a.setChecked(false);
                    rb_daily_c.setChecked(false);
                    rb_daily_b.setChecked(true);
                    rb_daily_d.setChecked(false);
                    selectedAnswer = "b";
                    break;

                case R.id.ll_daily_c:
                    rb_daily_a.setChecked(false);
                    rb_daily_c.setChecked(true);
                    rb_daily_b.setChecked(false);
                    rb_daily_d.setChecked(false);
                    selectedAnswer = "c";
                    break;

                case R.id.ll_daily_d:
                    rb_daily_a.setChecked(false);
                    rb_daily_c.setChecked(false);
                    rb_daily_b.setChecked(false);
                    rb_daily_d.setChecked(true);
                    selectedAnswer = "d";
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // act_exam_info must contain every view bound by ButterKnife and the ids used by
        // findViewById in initViews.
        setContentView(R.layout.act_exam_info);

        createToolbar();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // The player is released before the base class tears down the activity.
        drv_recording.player.release();
        super.onDestroy();

        // Runs even when initViews found no params; the receiver is null then.
        MyApp.getLocalBroadcastManager().unregisterReceiver(finishReceiver);
    }

    /**
     * Loads again on every return to the foreground, so a favorite or answer changed elsewhere
     * shows up when the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (wrongParams != null) {
            loadQuestion(wrongParams);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops audio when the screen leaves the foreground.
        drv_recording.pause();
    }

    private void initViews() {
        // Binding has to happen before any bound field is used, including the listener set-up
        // below.
        ButterKnife.bind(this);

        // getExtras() is dereferenced directly, so starting this screen with no extras throws
        // here.
        wrongParams = getIntent().getExtras().getIntegerArrayList("collectionwrong");
        // Without the list no listeners or receiver are registered and onResume skips loading,
        // leaving an inert screen behind the toast.
        if (wrongParams == null) {
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
        } else {
            cb_info_collection.setOnClickListener(this);

            findViewById(R.id.btn_last_question).setOnClickListener(this);
            findViewById(R.id.btn_next_question).setOnClickListener(this);
            findViewById(R.id.btn_answer_sheet).setOnClickListener(this);

            btn_daily_sub.setOnClickListener(this);

            findViewById(R.id.ll_daily_a).setOnClickListener(this);
            findViewById(R.id.ll_daily_b).setOnClickListener(this);
            findViewById(R.id.ll_daily_c).setOnClickListener(this);
            findViewById(R.id.ll_daily_d).setOnClickListener(this);

            IntentFilter filter = new IntentFilter();
            filter.addAction(Action.FINISH_COLLECTOINWRONGTITLE);
            finishReceiver = new FinishReceiver();

            MyApp.getLocalBroadcastManager().registerReceiver(finishReceiver, filter);
        }
    }

    // 收藏操作
    private void postLike(String id, String exerType, final String opType) {
        // opType "1" adds the favorite and "2" removes it; exerType is always "1" from onClick.
        new ApiClient(this, "https://app-server.example/api/exer/likeExer.do")
                .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                .addParam("id", id)             // 题目id
                .addParam("exerType", exerType)
                .addParam("opType", opType)     // 收藏(opType=1)    取消收藏(opType=2)
                .requestObject(new ObjectCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // Only the toast depends on which operation succeeded; a failed request
                        // leaves the checkbox in its toggled state.
                        if (opType.equals("1")) {
                            Toast.makeText(CollectionWrongTitleAct.this, "收藏成功", Toast.LENGTH_SHORT).show();
                        } else if (opType.equals("2")) {
                            Toast.makeText(CollectionWrongTitleAct.this, "取消收藏", Toast.LENGTH_SHORT).show();
                            // Removing from the favorites list drops this question from that list,
                            // so the rest move up one row.
                            if (wrongParams.get(2) == 1) {
                                // Steps back one row, minimum 1: from row 3 the new instance opens
                                // row 2; from row 1 it opens row 1 again, which now holds the next
                                // favorite.
                                int rowno = wrongParams.get(0) - 1;
                                if (rowno <= 0) {
                                    rowno = 1;
                                }
                                wrongParams.set(0, rowno);
                                Bundle bundle = new Bundle();
                                bundle.putIntegerArrayList("collectionwrong", wrongParams);
                                bd.finishWithAnim();
                                bd.startActivity(CollectionWrongTitleAct.class, bundle);
                            }
                        }
                    }
                }, null);
    }

    // 获取数据
    private void loadQuestion(final List<Integer> queryParams) {
        // Before the reply the title shows a 0/0 count; in the favorites list the box is
        // pre-checked, since every item there is a favorite.
        if (queryParams.get(2) == 1) {
            setTitleText("收藏(0/0)");
            cb_info_collection.setChecked(true);
        } else if (queryParams.get(2) == 2) {
            setTitleText("错题(0/0)");
        }
        // rowno, exerType and type come from the three list slots in that order, sent as strings.
        new ApiClient(this, "https://app-server.example/api/exer/nextLike.do")
                .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                .addParam("rowno", "" + queryParams.get(0))
                .addParam("exerType", "" + queryParams.get(1))
                .addParam("type", "" + queryParams.get(2))      // 1收藏 2错题
                .requestObject(new ObjectCallback<NextLike>() {
                    @Override
                    public void onSuccess(NextLike nextLike) {
                        // Stored before the empty check, so clicks are enabled even when the list
                        // has no items.
                        currentQuestion = nextLike;
                        // A total of 0 swaps the content for the no-data text and leaves the rest
                        // untouched.
                        if (nextLike.getSum() == 0) {
                            tv_nodata.setVisibility(View.VISIBLE);
                            ll_data.setVisibility(View.GONE);

                        } else {
                            tv_nodata.setVisibility(View.GONE);
                            ll_data.setVisibility(View.VISIBLE);

                            // 设置标题
                            if (queryParams.get(2) == 1) {
                                // In the favorites list the row shown is capped at the total: row
                                // 5 with 4 favorites shows "4/4". The wrong list shows the row
                                // unchanged.
                                if (queryParams.get(0) <= currentQuestion.getSum()) {
                                    setTitleText("收藏(" + String.valueOf(queryParams.get(0)) + "/" + currentQuestion.getSum() + ")");
                                } else {
                                    setTitleText("收藏(" + currentQuestion.getSum() + "/" + currentQuestion.getSum() + ")");
                                }
                            } else if (queryParams.get(2) == 2) {
                                setTitleText("错题(" + String.valueOf(queryParams.get(0)) + "/" + nextLike.getSum() + ")");
                            }

                            tv_topic.setText(nextLike.getQuestion()); //展示题目内容

                            // 如果存在路径则显示
                            if (!TextUtils.isEmpty(nextLike.getFilePath())) {
                                // The media area opens for any non-empty path, but only type 1
                                // (audio) or type 2 (image) fill it.
                                rl_recordingimg.setVisibility(View.VISIBLE);

                                // Audio gets the player's URL; images are loaded by Glide, scaled
                                // to fit the view without cropping.
                                if (nextLike.getType() == 1) {
                                    drv_recording.ll_daily_recording.setVisibility(View.VISIBLE); //音频布局显示
                                    drv_recording.setUrl(nextLike.getFilePath()); //设置音频文件路径
                                } else if (nextLike.getType() == 2) {
                                    drv_recording.ll_daily_recording.setVisibility(View.GONE); //音频布局隐藏
                                    Glide.with(CollectionWrongTitleAct.this).load(nextLike.getFilePath()).apply(RequestOptions.fitCenterTransform()).into(iv_img); //展示图片内容
                                } else {
                                    drv_recording.ll_daily_recording.setVisibility(View.GONE); //音频布局隐藏
                                }
                            } else {
                                rl_recordingimg.setVisibility(View.GONE);
                            }

                            //选项部分
                            rb_daily_a.setText("A  " + nextLike.getAnswerA()); //展示选项部分
                            // Each option may have an image as well as text; without one its image
                            // view is hidden.
                            if (!TextUtils.isEmpty(nextLike.getAnswerAFile())) {
                                iv_daily_a.setImageBitmap(BitmapUtils.getBitmap(nextLike.getAnswerAFile()));
                                iv_daily_a.setScaleType(ImageView.ScaleType.CENTER_INSIDE); //按比例控制
                            } else {
                                iv_daily_a.setVisibility(View.GONE);
                            }
                            rb_daily_b.setText("B  " + nextLike.getAnswerB());
                            if (!TextUtils.isEmpty(nextLike.getAnswerBFile())) {
                                iv_daily_b.setImageBitmap(BitmapUtils.getBitmap(nextLike.getAnswerBFile()));
                                iv_daily_b.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            } else {
                                iv_daily_b.setVisibility(View.GONE);
                            }
                            rb_daily_c.setText("C  " + nextLike.getAnswerC());
                            if (!TextUtils.isEmpty(nextLike.getAnswerCFile())) {
                                iv_daily_c.setImageBitmap(BitmapUtils.getBitmap(nextLike.getAnswerCFile()));
                                iv_daily_c.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            } else {
                                iv_daily_c.setVisibility(View.GONE);
                            }
                            rb_daily_d.setText("D  " + nextLike.getAnswerD());
                            if (!TextUtils.isEmpty(nextLike.getAnswerDFile())) {
                                iv_daily_d.setImageBitmap(BitmapUtils.getBitmap(nextLike.getAnswerDFile()));
                                iv_daily_d.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            } else {
                                iv_daily_d.setVisibility(View.GONE);
                            }

                            // Server state decides the box, overriding the pre-check made for the
                            // favorites list.
                            if (nextLike.getIsLike() == 1) {
                                cb_info_collection.setChecked(true);
                            } else {
                                cb_info_collection.setChecked(false);
                            }
                        }
                    }
                }, new ApiClient.ResultListener() {
                    @Override
                    public void onResult(int result, String msg) {
                        // Only a business exception gets a non-cancellable dialog whose button
                        // closes this screen; other result codes are not handled here.
                        if (result == SystemEnum.ResultCode.BUSINESSEXCEPTION.getVal()) {
                            bd.getDialog().setCancelable(false);
                            bd.showMidDialog(msg, new DialogClickListener() {
                                @Override
                                public void onDialogClick(View view) {
                                    bd.finishWithAnim();
                                }
                            });
                        }
                    }
                }, "正在加载题中");
    }

    /**
     * Moves one row forward, either on the next button (answer=false) or 300 ms after a right
     * answer (answer=true).
     */
    private void navigateQuestion(Bundle bundle, boolean answer) {
        // Candidate next row, one past the current one.
        int rowno = wrongParams.get(0) + 1;
        // A right answer in the wrong list drops that question from the list, so the local total
        // shrinks by one.
        if (answer && wrongParams.get(2) == 2) {
            currentQuestion.setSum(currentQuestion.getSum() - 1);
        }
        // After that drop the next question slides into the current row, so the test uses the
        // current row instead of the next one. Wrong list, row 3 of 5: total becomes 4, 3 > 4 is
        // false, and row 3 is reopened.
        if ((answer && wrongParams.get(2) == 2 ? rowno - 1 : rowno) > currentQuestion.getSum()) {
            // Past the end with nothing left, e.g. answering row 1 of 1 in the wrong list drops
            // the total to 0, so the no-data view shows.
            if (currentQuestion.getSum() == 0) {
                tv_nodata.setVisibility(View.VISIBLE);
                ll_data.setVisibility(View.GONE);

                if (wrongParams.get(2) == 1) {
                    setTitleText("收藏(0/0)");
                } else if (wrongParams.get(2) == 2) {
                    setTitleText("错题(0/0)");
                }
            } else {
                tv_nodata.setVisibility(View.GONE);
                ll_data.setVisibility(View.VISIBLE);

                // The title is refreshed to the new total; in the wrong list, row 5 after the
                // total falls to 4 shows "4/4".
                if (wrongParams.get(2) == 1) {
                    setTitleText("收藏(" + String.valueOf(wrongParams.get(0)) + "/" + currentQuestion.getSum() + ")");
                } else if (wrongParams.get(2) == 2) {
                    if (wrongParams.get(0) <= currentQuestion.getSum()) {
                        setTitleText("错题(" + String.valueOf(wrongParams.get(0)) + "/" + currentQuestion.getSum() + ")");
                    } else {
                        setTitleText("错题(" + currentQuestion.getSum() + "/" + currentQuestion.getSum() + ")");
                    }
                }
                // The next button at the end only shows a toast; a right answer at the end of the
                // favorites list makes no move at all.
                if (!answer) {
                    Toast.makeText(this, "已经是最后一题", Toast.LENGTH_SHORT).show();
                } else {
                    if (wrongParams.get(2) == 2) {
                        // rowno is current+1, so rowno-2 is one row back: answering row 5 of 5 in
                        // the wrong list reopens row 4, the new last row, with 1 as the minimum.
                        int rowner = rowno - 2;
                        if (rowner <= 0) {
                            rowner = 1;
                        }
                        wrongParams.set(0, rowner);
                        bundle.putIntegerArrayList("collectionwrong", wrongParams);
                        bd.finishWithAnim();
                        bd.startActivity(CollectionWrongTitleAct.class, bundle);
                    }
                }
            }
        } else {
            // Normal move: the next row, or the same row after a wrong-list answer because the
            // following question has moved up into it.
            int rownumb = rowno;
            if (wrongParams.get(2) == 2 && answer) {
                rownumb--;
            }
            wrongParams.set(0, rownumb);
            bundle.putIntegerArrayList("collectionwrong", wrongParams);
            bd.finishWithAnim();
            bd.startActivity(CollectionWrongTitleAct.class, bundle);
        }
    }
}

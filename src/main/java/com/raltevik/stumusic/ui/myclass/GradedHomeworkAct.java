/*
 * Shows a graded homework: the submitted video or audio recording, the student's remark, the
 * teacher's score, star rating and comment, plus a way to view the teacher's marks on the sheet
 * music and to chat with the teacher. The Homeworklist extra supplies the title and times at once,
 * while loadHomework fetches the full record that fills homework and checkFlags and picks the
 * player. onClick ignores taps until that record has arrived. The recording view is paused in
 * onPause, and its player is released in onDestroy.
 */
package com.raltevik.stumusic.ui.myclass;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseVideoAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.CheckFlag;
import com.raltevik.stumusic.bean.Homework;
import com.raltevik.stumusic.bean.Homeworklist;
import com.raltevik.stumusic.bean.RongyunUserInfo;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.view.playrecording.DailyRecordingView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GradedHomeworkAct extends BaseVideoAct implements View.OnClickListener {


    @BindView(R.id.prv_recording)
    DailyRecordingView prv_recording;


    @BindView(R.id.tv_hw_name)
    TextView tv_hw_name;
    @BindView(R.id.tv_hw_time)
    TextView tv_hw_time;
    @BindView(R.id.tv_hw_claim)
    TextView tv_hw_claim;
    @BindView(R.id.tv_hw_me)
    TextView tv_hw_me;
    @BindView(R.id.tv_bean)
    TextView tv_bean;

    @BindView(R.id.tv_hw_gradedtime)
    TextView tv_hw_gradedtime;
    @BindView(R.id.tv_hw_annotation)
    TextView tv_hw_annotation;
    @BindView(R.id.ratingbar)
    RatingBar ratingbar;
    @BindView(R.id.tv_hw_evaluation)
    TextView tv_hw_evaluation;
    @BindView(R.id.tv_checkbean)
    TextView tv_checkbean;

    /**
     * Stays null until the detail request succeeds; onClick uses that as its ready check.
     */
    Homework homework;

    /**
     * Replaced wholesale by the loaded record and may become null, which onClick checks before
     * opening the annotations.
     */
    List<CheckFlag> checkFlags = new ArrayList<>();

    private void loadHomework(final Homeworklist homeworklist) {
        // Sends the list entry's id and type; "加载中" is passed as this request's extra argument.
        new ApiClient(this, "https://app.example/api/homework/stuHomeworkDetail.do")
                .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                .addParam("homeworkId", homeworklist.getId())
                .addParam("type", homeworklist.getType())
                .requestObject(new ObjectCallback<Homework>() {
                    @Override
                    public void onSuccess(Homework homework1) {
                        homework = homework1;
                        // File type "1" is a video, anything else is an audio recording
                        if ("1".equals(homework.getFileType())) {
                            // Both players start hidden in initVideoPlayer, so only the one
                            // matching the file type is shown here.
                            videoPlayer.videoLayout.setVisibility(View.VISIBLE);
                            prv_recording.ll_daily_recording.setVisibility(View.GONE);
                            playVideo(homework.getFilePath());
                        }else {
                            videoPlayer.videoLayout.setVisibility(View.GONE);
                            prv_recording.ll_daily_recording.setVisibility(View.VISIBLE);
                            prv_recording.setUrl(homework.getFilePath());
                        }

                        tv_bean.setText("+" + homework.getHandScore());
                        tv_hw_claim.setText(homework.getHomeworkDesc());
                        tv_hw_me.setText(homework.getHandRemark());
                        tv_checkbean.setText("+" + homework.getCheckScore());
                        // The star value must be a decimal string such as "4.5", since
                        // Float.parseFloat throws on anything else.
                        ratingbar.setRating(Float.parseFloat(homework.getStar()));
                        tv_hw_evaluation.setText(homework.getCheckRemark());
                        checkFlags = homework.getCheckFlag();
                    }
                }, "加载中");

    }

    private void startChat(String userId) {
        // Fetches the teacher's name and avatar, refreshes the RongIM user cache with them so the
        // chat shows that profile, then opens a private chat.
        new ApiClient(this, "https://app.example/api/common/getUserInfo.do")
                .addParam("userId", userId)
                .requestObject(new ObjectCallback<RongyunUserInfo>() {
                    @Override
                    public void onSuccess(RongyunUserInfo userInfo) {
                        RongIM.getInstance().refreshUserInfoCache(
                                new UserInfo(userInfo.getId(), userInfo.getRealName(),
                                        Uri.parse(userInfo.getImagePath() == null ? "" : userInfo.getImagePath())));
                        RongIM.getInstance().startPrivateChat(GradedHomeworkAct.this, userInfo.getId(), userInfo.getRealName());
                    }
                }, null);
    }


    @Override
    public void initVideoPlayer() {
        // Views are bound before super.initVideoPlayer and before anything below touches them.
        ButterKnife.bind(this);
        super.initVideoPlayer();
        // Requires extras carrying a Homeworklist under "homeworklist"; it is used both for the
        // request and for the header fields.
        Homeworklist homeworklist = (Homeworklist) getIntent().getExtras().getSerializable("homeworklist");
        loadHomework(homeworklist);

        tv_hw_name.setText(homeworklist.getTitle());
        tv_hw_time.setText("提交时间:" + homeworklist.getHandTime());
        tv_hw_gradedtime.setText("批改时间:" + homeworklist.getCheckTime());

        // Neither player shows until loadHomework learns the file type.
        prv_recording.ll_daily_recording.setVisibility(View.GONE);
        videoPlayer.videoLayout.setVisibility(View.GONE);
        tv_hw_annotation.setOnClickListener(this);
        findViewById(R.id.btn_chat).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (homework == null) {
            return;
        }
        if (v.getId() == R.id.tv_hw_annotation) {
            if (TextUtils.isEmpty(homework.getMusicImgPath())) {
                bd.showToast("该作业没有乐谱");
            } else {
                // Annotations open only when the homework has a sheet-music image and at least one
                // teacher mark; the marks go over as a Serializable list.
                if (checkFlags == null || checkFlags.size() == 0) {
                    bd.showToast("老师没有批注");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("musicpath", homework.getMusicImgPath());
                    bundle.putSerializable("data", (Serializable) checkFlags);
                    bd.startActivity(AnnotationAct.class, bundle);
                }
            }
        } else if (v.getId() == R.id.btn_chat) {
            if (!TextUtils.isEmpty(homework.getTeacherId())) {
                startChat(homework.getTeacherId());
            } else {
                bd.showLongToast("暂时无法联系");
                // With no teacher id, the button is also made unclickable, so the toast appears
                // only once.
                findViewById(R.id.btn_chat).setClickable(false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_graded_homework);
        setupMenu(-1);
        setTitleText("已批改的作业");
        initVideoPlayer();
    }


    @Override
    protected void onPause() {
        super.onPause();
        prv_recording.pause();
    }


    @Override
    protected void onDestroy() {
        // The recording player is released before the base class tears down the activity.
        prv_recording.player.release();
        super.onDestroy();
    }
}

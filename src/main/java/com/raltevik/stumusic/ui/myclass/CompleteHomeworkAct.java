/*
 * Student view of a homework that has been handed in. initVideoPlayer binds the views, reads the
 * homeworklist extra to fill the title and submission time, hides both the video and recording
 * areas, and requests the full homework. When the homework arrives, file type "1" shows and plays
 * the video, any other type shows the recording player, and the score, description and remark are
 * filled in. The chat button fetches the teacher's profile, puts it in the RongIM user cache and
 * opens a private chat. The recording is paused in onPause and its player is released in
 * onDestroy.
 */
package com.raltevik.stumusic.ui.myclass;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseVideoAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.Homework;
import com.raltevik.stumusic.bean.Homeworklist;
import com.raltevik.stumusic.bean.RongyunUserInfo;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.view.playrecording.DailyRecordingView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * 学生 已完成作业
 */
public class CompleteHomeworkAct extends BaseVideoAct implements View.OnClickListener {

    @BindView(R.id.prv_recording)
    DailyRecordingView prv_recording;
    @BindView(R.id.tv_bean)
    TextView tv_bean;
    @BindView(R.id.tv_hw_claim)
    TextView tv_hw_claim;
    @BindView(R.id.tv_hw_me)
    TextView tv_hw_me;
    @BindView(R.id.tv_hw_name)
    TextView tv_hw_name;
    @BindView(R.id.tv_hw_time)
    TextView tv_hw_time;

    /**
     * Null until the detail request succeeds. Until then, onClick ignores the chat button.
     */
    Homework homework;

    private void loadHomework(Homeworklist localHwl){
        new ApiClient(this, "https://api.example/api/homework/stuHomeworkDetail.do")
                .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                .addParam("homeworkId",localHwl.getId())
                .addParam("type",localHwl.getType())
                .requestObject(new ObjectCallback<Homework>() {
                    @Override
                    public void onSuccess(Homework re) {
                        homework = re;
                        // Comparing with the literal first sends a null file type down the
                        // recording branch instead of throwing.
                        if ("1".equals(homework.getFileType())) {
                            videoPlayer.videoLayout.setVisibility(View.VISIBLE);
                            prv_recording.ll_daily_recording.setVisibility(View.GONE);
                            playVideo(homework.getFilePath());
                        } else {
                            videoPlayer.videoLayout.setVisibility(View.GONE);
                            prv_recording.ll_daily_recording.setVisibility(View.VISIBLE);
                            prv_recording.setUrl(homework.getFilePath());
                        }

                        // The score is shown with a leading plus, so 10 becomes "+10".
                        tv_bean.setText("+" + homework.getHandScore());
                        tv_hw_claim.setText(homework.getHomeworkDesc());
                        tv_hw_me.setText(homework.getHandRemark());

                    }
                },"加载中");
    }

    private void startChat(String teacherId) {
        new ApiClient(this, "https://api.example/api/common/getUserInfo.do")
                .addParam("userId", teacherId)
                .requestObject(new ObjectCallback<RongyunUserInfo>() {
                    @Override
                    public void onSuccess(RongyunUserInfo rongyunUserInfo) {
                        // The teacher's id, name and avatar URI are cached before the private chat
                        // is started with that same id and name.
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(
                                rongyunUserInfo.getId(),
                                rongyunUserInfo.getRealName(), Uri.parse(rongyunUserInfo.getImagePath())
                        ));
                        RongIM.getInstance().startPrivateChat(CompleteHomeworkAct.this, rongyunUserInfo.getId(), rongyunUserInfo.getRealName());
                    }
                }, null);
    }

    @Override
    public void initVideoPlayer() {
        ButterKnife.bind(this);
        super.initVideoPlayer();

        // getExtras() and the homeworklist extra must both be present, or the calls below fail.
        Homeworklist homeworklist = (Homeworklist) getIntent().getExtras().getSerializable("homeworklist");

        // The request starts before the local text fields are filled. Its result arrives later in
        // the callback.
        loadHomework(homeworklist);

        tv_hw_name.setText(homeworklist.getTitle());
        tv_hw_time.setText("提交时间:" + homeworklist.getHandTime());

        // Both media areas start hidden. Only the one matching the file type is shown once the
        // detail arrives.
        prv_recording.ll_daily_recording.setVisibility(View.GONE);
        videoPlayer.videoLayout.setVisibility(View.GONE);
        findViewById(R.id.btn_chat).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_chat:// 跳转聊天页面
                if (homework == null)
                    break;
                if (!TextUtils.isEmpty(homework.getTeacherId()))
                    startChat(homework.getTeacherId());
                else {
                    // When no teacher id is known, the chat button stops responding for the rest
                    // of this screen's life.
                    bd.showToast("暂时无法联系");
                    findViewById(R.id.btn_chat).setClickable(false);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_complete_homework);

        setupMenu(-1);

        setTitleText("已完成的作业");

        initVideoPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recording player is released after super.onDestroy, when the screen is going away.
        prv_recording.player.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        prv_recording.pause();
    }
}

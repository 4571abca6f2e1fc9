/*
 * Previews a selected file before upload. When "audiofile" is 1 it hides the video layout and
 * plays the file in DailyRecordingView. Otherwise it hides the recording view and plays the file
 * through the base video player. Recording playback is paused in onPause and its player released
 * in onDestroy.
 */
package com.raltevik.stumusic.ui.studycircle;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseVideoAct;
import com.raltevik.stumusic.view.playrecording.DailyRecordingView;

/**
 * 上传前预览选中的视频；"audiofile" 为1时播放录音。文件路径在 "filePath" 中
 */
public class UploadVideoPreviewAct extends BaseVideoAct {
    @BindView(R.id.prv_recording)
    DailyRecordingView prv_recording;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_upload_video_preview);
        createToolbar();
        // Binding must follow setContentView and precede any use of prv_recording.
        ButterKnife.bind(this);
        initVideoPlayer();
        String filePath = getIntent().getStringExtra("filePath");
        // A missing "audiofile" extra defaults to 0, so the video branch is taken.
        if (getIntent().getIntExtra("audiofile", 0) == 1) {
            setTitleText("录音预览");
            videoPlayer.videoLayout.setVisibility(View.GONE);
            prv_recording.ll_daily_recording.setVisibility(View.VISIBLE);
            // 本地文件直接播放
            prv_recording.play(filePath);
        } else {
            setTitleText("视频预览");
            prv_recording.ll_daily_recording.setVisibility(View.GONE);
            playVideo(filePath);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the recording view is paused here.
        prv_recording.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        prv_recording.player.release();
    }
}

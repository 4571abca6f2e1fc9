/*
 * Drives a VideoView and its play button, seek bar, time label, spinner and fullscreen button as
 * one player. play() sets the path and starts playback. The prepared, completion and error
 * listeners hide the spinner and call updatePlayState, which sets the icon and reruns
 * progressTask. progressTask reposts itself every 500 ms on the main looper only while the video
 * plays. The activity must forward configuration changes, pause, start and destroy to the matching
 * methods.
 */
package com.raltevik.ijkplayertest.widget;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.raltevik.ijkplayertest.DensityUtil;
import com.raltevik.stumusic.R;

/**
 * 视频播放器：使用 root 中的 rl_videoview（layout/include_video_player），由系统 VideoView 播放，
 * 带播放/暂停、进度、时间和全屏（横屏）切换。页面需把生命周期和配置变化转给它。
 */
public class VideoPlayerView {
    public RelativeLayout videoLayout;
    private final Activity activity;
    private final VideoView videoView;
    private final ImageButton ib_play;
    private final SeekBar sb_progress;
    private final TextView tv_time;
    private final ProgressBar pb_loading;
    private final Button btn_full;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Applied to the MediaPlayer only in the prepared listener, so a change takes effect on the
     * next prepare.
     */
    private boolean looping;
    /**
     * play() resets this to 0 so that a new video does not jump to the old saved position.
     */
    private int position;   // 离开页面时的播放位置

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Duration can be negative while unknown; clamping keeps the seek bar max and the time
            // text at 00:00.
            int duration = Math.max(videoView.getDuration(), 0);
            int current = videoView.getCurrentPosition();
            sb_progress.setMax(duration);
            sb_progress.setProgress(current);
            tv_time.setText(format(current) + "/" + format(duration));
            // Reposts only while playing, so a paused or finished video leaves one last snapshot
            // and no pending callback.
            if (videoView.isPlaying()) handler.postDelayed(this, 500);
        }
    };

    public VideoPlayerView(Activity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public VideoPlayerView(final Activity activity, View root) {
        this.activity = activity;
        videoLayout = (RelativeLayout) root.findViewById(R.id.rl_videoview);
        videoView = (VideoView) videoLayout.findViewById(R.id.vv_video);
        ib_play = (ImageButton) videoLayout.findViewById(R.id.ib_video_play);
        sb_progress = (SeekBar) videoLayout.findViewById(R.id.sb_video_progress);
        tv_time = (TextView) videoLayout.findViewById(R.id.tv_video_time);
        pb_loading = (ProgressBar) videoLayout.findViewById(R.id.pb_video_loading);
        btn_full = (Button) videoLayout.findViewById(R.id.btn_video_full);
        ib_play.setOnClickListener(v -> {
            if (videoView.isPlaying()) videoView.pause();
            else videoView.start();
            updatePlayState();
        });
        // Asks for the opposite orientation; the activity must forward the resulting change to
        // onActivityConfigurationChanged for the layout to resize.
        btn_full.setOnClickListener(v -> activity.setRequestedOrientation(isLandscape()
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
        sb_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. setProgress from progressTask also fires this callback and
                // would otherwise seek to the current position every 500 ms.
                if (fromUser) videoView.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        videoView.setOnPreparedListener(mp -> {
            // Looping can only be set on the MediaPlayer handed to this listener, after each
            // prepare.
            mp.setLooping(looping);
            pb_loading.setVisibility(View.GONE);
            // VideoView starts playing right after this listener returns
            handler.post(VideoPlayerView.this::updatePlayState);
        });
        videoView.setOnCompletionListener(mp -> updatePlayState());
        // Returning true marks the error as handled, so VideoView shows no dialog of its own and
        // does not call the completion listener.
        videoView.setOnErrorListener((mp, what, extra) -> {
            pb_loading.setVisibility(View.GONE);
            updatePlayState();
            Toast.makeText(activity, "视频无法播放", Toast.LENGTH_SHORT).show();
            return true;
        });
    }

    /**
     * 播放网络地址或本地路径的视频
     *
     * @param looping 播完后是否从头循环
     */
    public void play(String url, boolean looping) {
        this.looping = looping;
        position = 0;
        pb_loading.setVisibility(View.VISIBLE);
        videoView.setVideoPath(url);
        // VideoView records start() before prepare as the target state, so playback begins once
        // prepared.
        videoView.start();
    }

    /**
     * 横屏时播放区域铺满并全屏显示，竖屏时恢复 200dp 高
     */
    public void onActivityConfigurationChanged(Configuration newConfig) {
        boolean land = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        ViewGroup.LayoutParams lp = videoLayout.getLayoutParams();
        // 200 dp becomes pixels, e.g. 300 px at density 1.5.
        lp.height = land ? ViewGroup.LayoutParams.MATCH_PARENT : DensityUtil.dip2px(activity, 200);
        videoLayout.setLayoutParams(lp);
        if (land) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        btn_full.setText(land ? "退出全屏" : "全屏");
    }

    public void onActivityPause() {
        // 记下位置并暂停，回到页面后从这里继续
        position = videoView.getCurrentPosition();
        videoView.pause();
        updatePlayState();
    }

    public void onActivityStart() {
        // Zero means nothing was saved or play() reset it, so no seek is made; seeking alone does
        // not resume playback.
        if (position > 0) videoView.seekTo(position);
    }

    public void onActivityDestroy() {
        // Removing the queued task first stops it from running against a stopped player.
        handler.removeCallbacks(progressTask);
        videoView.stopPlayback();
    }

    private boolean isLandscape() {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void updatePlayState() {
        ib_play.setImageResource(videoView.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        // Clearing any queued run before running now keeps a single polling chain.
        handler.removeCallbacks(progressTask);
        progressTask.run();
    }

    /**
     * Whole seconds as mm:ss with minutes not capped at 59, e.g. 3725000 ms gives 62:05.
     */
    private static String format(int ms) {
        int s = ms / 1000;
        return String.format("%02d:%02d", s / 60, s % 60);
    }
}

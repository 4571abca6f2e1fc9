/*
 * Base for video screens: it keeps the screen on and forwards lifecycle and configuration events
 * to a VideoPlayerView. onStart, onPause, onConfigurationChanged and onDestroy use videoPlayer
 * without a null check, so a subclass must call initVideoPlayer before onStart. Only playVideo
 * skips a null player.
 */
package com.raltevik.stumusic.base;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.raltevik.ijkplayertest.widget.VideoPlayerView;

public class BaseVideoAct extends BaseBackAct {
    public VideoPlayerView videoPlayer;


    public void playVideo(String url) {
        if (videoPlayer != null) {
            videoPlayer.play(url, false);
        }
    }

    public void initVideoPlayer() {
        videoPlayer = new VideoPlayerView(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The player handles the change first, and BaseAct's toolbar hiding runs afterwards.
        videoPlayer.onActivityConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onActivityPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoPlayer.onActivityDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        videoPlayer.onActivityStart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //竖屏返回、横屏变成竖屏
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                bd.finishWithAnim();
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            return true;
        }
        return false;
    }

}

/*
 * Plays one source at a time, either as video through an embedded VideoView or as audio through a
 * MediaPlayer built on demand, with a centred text label that shows audio state. Both paths share
 * the preparing, prepared and playWhenReady flags and the same listener methods, so onPrepared,
 * onCompletion and onError serve whichever player is active. A start before preparation only
 * records the wish to play and starts preparing; onPrepared then calls start again. The callback
 * gets STATE_PLAYING on each start of a prepared player and STATE_COMPLETED at the end.
 */
package com.raltevik.stumusic.view.coustomview;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.IOException;
import java.util.Map;

/**
 * 音视频播放控件：视频用 VideoView 播放，音频用 MediaPlayer 播放并显示状态文字。
 * 用法：setDataSource → preparePlayer(可省) → start / pause → release
 */
public class CustomPlayerView extends FrameLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private final VideoView videoView;
    private final TextView tv_state;
    private MediaPlayer audioPlayer;
    private PlayerCallback callback;
    private String path;
    private Map<String, String> headers;
    private boolean isAudio;
    /**
     * preparing blocks a second preparation while one is pending; prepared gates start and pause.
     */
    private boolean preparing;
    private boolean prepared;
    // 准备好后立即播放
    private boolean playWhenReady;

    public CustomPlayerView(Context context) {
        this(context, null);
    }

    public CustomPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        tv_state = new TextView(context);
        tv_state.setTextColor(Color.WHITE);
        addView(tv_state, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setPlayerCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    /**
     * @param headers 请求头，可为 null
     * @param isAudio true 为音频，false 为视频
     */
    public void setDataSource(String path, Map<String, String> headers, boolean isAudio) {
        // Releasing first stops any earlier player and resets all three flags, so the new source
        // starts unprepared.
        release();
        this.path = path;
        this.headers = headers;
        this.isAudio = isAudio;
        // For audio the VideoView is GONE, leaving only the state label on the black background.
        videoView.setVisibility(isAudio ? View.GONE : View.VISIBLE);
        tv_state.setText(isAudio ? "音频" : "");
    }

    public void preparePlayer() {
        // Without a source, or while preparing, or once prepared, this returns at once, so
        // repeated calls are harmless.
        if (path == null || preparing || prepared) {
            return;
        }
        preparing = true;
        if (!isAudio) {
            // setVideoURI starts the VideoView's own asynchronous preparation, which ends in
            // onPrepared through the listener set in the constructor.
            videoView.setVideoURI(Uri.parse(path), headers);
            return;
        }
        // After an error the failed player is still held with both flags false, so a retry
        // releases it here before building a new one.
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        audioPlayer = new MediaPlayer();
        audioPlayer.setOnPreparedListener(this);
        audioPlayer.setOnCompletionListener(this);
        audioPlayer.setOnErrorListener(this);
        try {
            audioPlayer.setDataSource(getContext(), Uri.parse(path), headers);
            audioPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            onError(audioPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * 已取得系统设置写权限后的准备，与 preparePlayer 相同
     */
    public void prepareWithSettings() {
        preparePlayer();
    }

    public void start() {
        // Set before the prepared check so onPrepared can resume: start() on a fresh source
        // prepares, onPrepared sees the flag and calls start() again, which now plays.
        playWhenReady = true;
        if (!prepared) {
            preparePlayer();
            return;
        }
        if (isAudio) {
            audioPlayer.start();
            tv_state.setText("播放中");
        } else {
            videoView.start();
        }
        if (callback != null) {
            callback.onPlayStateChanged(PlayerCallback.STATE_PLAYING);
        }
    }

    public void pause() {
        // Cleared even before preparation ends, so a pending preparation will not start playback
        // on its own.
        playWhenReady = false;
        if (!prepared) {
            return;
        }
        if (isAudio) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
                tv_state.setText("已暂停");
            }
        } else if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    public void release() {
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        videoView.stopPlayback();
        preparing = false;
        prepared = false;
        playWhenReady = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        preparing = false;
        prepared = true;
        // Plays only if start() was called and no pause() came after it.
        if (playWhenReady) {
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (isAudio) {
            tv_state.setText("播放完毕");
        }
        if (callback != null) {
            callback.onPlayStateChanged(PlayerCallback.STATE_COMPLETED);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion; playWhenReady is left as it was.
        preparing = false;
        prepared = false;
        tv_state.setText("播放失败");
        return true;
    }
}

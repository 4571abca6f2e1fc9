/*
 * Codes passed to onPlayStateChanged; CustomPlayerView sends both.
 */
package com.raltevik.stumusic.view.coustomview;

/**
 * 播放状态回调
 */
public interface PlayerCallback {
    // 开始播放
    int STATE_PLAYING = 5;
    // 播放完毕
    int STATE_COMPLETED = 6;

    void onPlayStateChanged(int code);
}

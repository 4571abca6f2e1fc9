package com.raltevik.stumusic.view.tuner;

/**
 * 音高检测回调
 */
public interface PitchListener {
    /**
     * 检测到的频率(Hz)，0 表示没有音高；在录音线程回调
     */
    void onPitchChanged(double pitch);

    /**
     * 无法打开麦克风(没有录音权限)
     */
    void showPermissionRationale();
}

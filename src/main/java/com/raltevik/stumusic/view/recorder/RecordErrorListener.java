/*
 * Declares one no-argument callback that recording code calls when recording fails.
 */
package com.raltevik.stumusic.view.recorder;

/**
 * 录音失败（多为没有录音权限）时回调，在主线程调用
 */
public interface RecordErrorListener {
    void onError2();
}

/*
 * One-method callback passing a note and its frequency as text.
 */
package com.raltevik.stumusic.view.tuner;

/**
 * 表盘显示音符和频率的回调
 */
public interface NoteListener {
    /**
     * Frequency is a String here, not a number.
     */
    void onShowNote(String note, String frequency);
}

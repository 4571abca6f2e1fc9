/*
 * A separate type for XML inflation that passes context and attributes straight to
 * DailyRecordingView's two-argument constructor.
 */
package com.raltevik.stumusic.view.playrecording;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 演唱录音播放，与 DailyRecordingView 相同的布局和控件
 */
public class SingingRecordingView extends DailyRecordingView {

    public SingingRecordingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * A DailyRecordingView inflated from view_play_recording; the loading frame and the public
 * rl_recordingView container are fields marked for ButterKnife binding.
 */
package com.raltevik.stumusic.view.playrecording;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.raltevik.stumusic.R;

/**
 * 本地录音/批注录音播放：DailyRecordingView 的播放控件，放在自己的布局 rl_recordingView 中
 */
public class PlayRecordingView extends DailyRecordingView {
    @BindView(R.id.video_loading)
    FrameLayout video_loading;
    @BindView(R.id.rl_recordingView)
    public RelativeLayout rl_recordingView;

    public PlayRecordingView(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.view_play_recording);
    }
}

/*
 * Plays one audio clip through a MediaPlayer that prepare() rebuilds from the path and headers
 * given to setAudioPath. A progress bar shows while preparing; onPrepared hides it and shows the
 * rounded duration. Once prepared, clicks toggle playback, with a blinking icon during play that
 * completion or stop() cancels, restoring full opacity. release() frees the player and also runs
 * at the start of each prepare().
 */
package com.raltevik.stumusic.view.playrecording;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.util.Logger;

import java.io.IOException;
import java.util.Map;

/**
 * 题目音频：点击播放/停止，播放时图标闪动，准备好后显示时长
 */
public class QuestionRecordingView extends RelativeLayout implements View.OnClickListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    @BindView(R.id.tv_record_time)
    TextView tv_record_time;
    @BindView(R.id.iv_record_animation)
    ImageView iv_record_animation;
    @BindView(R.id.ll_record_main)
    LinearLayout ll_record_main;
    @BindView(R.id.pb_record)
    ProgressBar pb_record;
    private MediaPlayer mediaPlayer;
    private ObjectAnimator animator;
    private String path;
    private Map<String, String> headers;
    private boolean prepared;

    public QuestionRecordingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout preview gets only the empty RelativeLayout; inflation, binding and the
        // animator are skipped.
        if (isInEditMode()) {
            return;
        }
        View.inflate(context, R.layout.view_question_recording, this);
        ButterKnife.bind(this);
        ll_record_main.setOnClickListener(this);
        // Fades the icon from 1 to 0.2 over 500 ms and back, repeating until cancelled.
        animator = ObjectAnimator.ofFloat(iv_record_animation, "alpha", 1f, 0.2f);
        animator.setDuration(500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
    }

    /**
     * @param headers 请求网络音频时的请求头，可为null
     */
    public QuestionRecordingView setAudioPath(String path, Map<String, String> headers) {
        // Only stores the source; nothing loads until prepare(), and the view is returned for
        // chaining.
        this.path = path;
        this.headers = headers;
        return this;
    }

    public void prepare() {
        // Drops any earlier player and stops the blinking before a new player is built.
        release();
        prepared = false;
        tv_record_time.setText("");
        pb_record.setVisibility(View.VISIBLE);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(path), headers);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            Logger.warn("question audio: " + e);
            pb_record.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        pb_record.setVisibility(View.GONE);
        // Milliseconds rounded to the nearest second: 2499 gives (2499 + 500) / 1000 = 2 and 2500
        // gives 3, followed by a double-quote seconds sign.
        tv_record_time.setText((mp.getDuration() + 500) / 1000 + "\"");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        animator.cancel();
        // cancel() leaves the alpha wherever it stopped, so it is reset to fully opaque.
        iv_record_animation.setAlpha(1f);
    }

    @Override
    public void onClick(View v) {
        // Clicks before preparation finishes are ignored.
        if (!prepared) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            stop();
        } else {
            mediaPlayer.start();
            animator.start();
        }
    }

    /**
     * 停止播放，下次从头播放
     */
    public void stop() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            // pause plus seekTo(0), rather than MediaPlayer.stop(), keeps the player prepared so
            // the next click can start it without preparing again.
            mediaPlayer.seekTo(0);
        }
        // onCompletion ignores its argument, so calling it here resets the icon even when nothing
        // was playing.
        onCompletion(mediaPlayer);
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        if (animator != null) {
            animator.cancel();
        }
    }
}

/*
 * Shows a recording's play controls (pause button, seek bar, elapsed and total time, loading
 * spinner) and drives a RecordingPlayer through them. A call to play(url) or the first button
 * click prepares the player. Its prepared callback posts a message carrying the duration to
 * timeHandler, which writes the total time, clears `ready` and shows the playing icon. After that,
 * clicks toggle pause and play, the seek bar moves playback on release, and the completion
 * callback restores the paused icon. The shared `url` and `ready` fields decide whether a click
 * prepares or toggles.
 */
package com.raltevik.stumusic.view.playrecording;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.URLUtil;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.ActivityHelper;
import com.raltevik.stumusic.util.NetworkUtils;
import com.raltevik.stumusic.view.dialog.DialogClickListener;

public class DailyRecordingView extends RelativeLayout implements View.OnClickListener {

    @BindView(R.id.ib_pause)
    ImageButton ib_pause;
    @BindView(R.id.tv_time_current)
    TextView tv_time_current;
    @BindView(R.id.sb_progress)
    SeekBar sb_progress;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.pb_loading)
    ProgressBar pb_loading;
    @BindView(R.id.ll_bg)
    public LinearLayout ll_bg;
    @BindView(R.id.ll_daily_recording)
    public LinearLayout ll_daily_recording;
    /**
     * Receives the seek bar, spinner and elapsed-time view so it can update them itself during
     * playback.
     */
    public RecordingPlayer player;
    ActivityHelper dialog;
    Context context;
    String url;
    /**
     * Stays true until the first duration message is handled; while true, a click prepares the
     * player instead of toggling it.
     */
    boolean ready = true;

    /**
     * Used when the view is declared in XML; it falls back to the default controls layout.
     */
    public DailyRecordingView(Context context, AttributeSet attrs) {
        this(context, attrs, R.layout.item_daily_recording);
    }

    /**
     * For PlayRecordingView, which brings its own layout with the same play controls.
     */
    DailyRecordingView(Context context, AttributeSet attrs, int layoutId) {
        // The context is kept for the network check in onClick.
        super(context, attrs);
        this.context = context;
        // In the layout editor preview, nothing is inflated and player and dialog stay null.
        if (isInEditMode()) {
            return;
        }
        // Inflating must come before bind, because binding looks up the control ids among this
        // view's new children.
        View.inflate(context, layoutId, this);
        ButterKnife.bind(this);
        // The cast needs the view's context to be an Activity; any other Context throws
        // ClassCastException here.
        dialog = new ActivityHelper((Activity) context);
        ib_pause.setOnClickListener(this);
        sb_progress.setOnSeekBarChangeListener(new SeekBarListener());
        // On completion only the icon is reset; `ready` stays false, so the next click resumes
        // through player.play() rather than preparing again.
        player = new RecordingPlayer(sb_progress, pb_loading, tv_time_current, new RecordingPlayer.CompletionListener() {
            @Override
            public void onCompletion2(MediaPlayer mp) {
                ib_pause.setBackgroundResource(R.mipmap.playpasue);
            }
        });

    }

    /**
     * Acts only while playing, so the icon never switches to paused for a player that is already
     * stopped.
     */
    public void pause() {
        if (player.mediaPlayer.isPlaying()) {
            ib_pause.setBackgroundResource(R.mipmap.playpasue);
            player.mediaPlayer.pause();
        }

    }

    /**
     * A null or empty url is ignored and the previous url and player state are kept.
     */
    public void play(String url) {
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
            player.prepare(this.url);
            player.setPreparedListener(new RecordingPlayer.PreparedListener() {
                @Override
                public void onPrepared2(MediaPlayer mp) {
                    // Re-enables the button that onClick disables while preparing, then hands the
                    // duration in milliseconds to timeHandler.
                    ib_pause.setClickable(true);
                    Message msg = Message.obtain();
                    msg.what = 2;
                    msg.obj = mp.getDuration();
                    timeHandler.sendMessage(msg);
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_pause:
                // Only network URLs need a connection; a local path goes straight on to prepare or
                // toggle.
                if (URLUtil.isNetworkUrl(url) && !NetworkUtils.isNetworkConnected(context.getApplicationContext())) {
                    // A web recording with no network: clicking the dialog closes the whole Activity.
                    dialog.showMidDialog("请连接网络", new DialogClickListener() {
                        @Override
                        public void onDialogClick(View v) {
                            dialog.finishWithAnim();
                        }
                    });
                } else {
                    // The button is disabled until the prepared callback re-enables it, so
                    // repeated taps cannot start a second prepare.
                    if (ready) {
                        ib_pause.setClickable(false);
                        if (!TextUtils.isEmpty(url)) {
                            player.prepare(url);
                            player.setPreparedListener(new RecordingPlayer.PreparedListener() {
                                @Override
                                public void onPrepared2(MediaPlayer mp) {
                                    ib_pause.setClickable(true);
                                    Message msg = Message.obtain();
                                    msg.what = 2;
                                    msg.obj = mp.getDuration();
                                    timeHandler.sendMessage(msg);
                                }
                            });
                        }
                    } else if (player.mediaPlayer.isPlaying()) {
                        ib_pause.setBackgroundResource(R.mipmap.playpasue);
                        player.pause();
                    } else {
                        ib_pause.setBackgroundResource(R.mipmap.timeout);
                        player.play();
                    }
                }
                break;

        }
    }

    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj carries the track duration in milliseconds
                case 2:
                    // Integer division splits milliseconds into minutes and seconds, for example
                    // 185000 gives 3 and 5, shown as "03:05", and 725000 gives 12 and 5, shown as
                    // "12:05".
                    int minute = (Integer) msg.obj / 1000 / 60;
                    int second = (Integer) msg.obj / 1000 % 60;
                    if (minute < 10) {
                        tv_time.setText("0" + minute + ":" + second);
                        if (second < 10) {
                            tv_time.setText("0" + minute + ":" + "0" + second);
                        } else {
                            tv_time.setText("0" + minute + ":" + second);
                        }
                    } else {
                        tv_time.setText(minute + ":" + second);
                        if (second < 10) {
                            tv_time.setText(minute + ":" + "0" + second);
                        } else {
                            tv_time.setText(minute + ":" + second);
                        }
                    }
                    // From now on clicks toggle playback instead of preparing it.
                    ready = false;
                    ib_pause.setBackgroundResource(R.mipmap.timeout);
                    break;
            }
        }

    };

    class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Maps seek bar units to milliseconds by multiplying before dividing, so precision is
            // not lost: with a 200000 ms duration, a max of 100 and progress 25, the result is
            // 50000.
            this.progress = player.mediaPlayer.getDuration() * progress / seekBar.getMax();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Playback jumps only when the drag ends, to the position computed by the last
            // progress change.
            player.mediaPlayer.seekTo(progress);
        }
    }

    /**
     * Stores the url for a later click without preparing anything; a null or empty value is
     * ignored.
     */
    public void setUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
        }
    }
}

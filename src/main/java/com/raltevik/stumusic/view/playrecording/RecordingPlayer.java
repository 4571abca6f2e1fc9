/*
 * Plays one recording from a path through a single MediaPlayer and mirrors its progress into a
 * SeekBar, a loading ProgressBar and a time TextView. prepare shows the spinner and starts
 * asynchronous preparation. onPrepared hides the spinner, stores the duration, starts playback,
 * notifies the prepared listener and starts a 300 ms timer. On each timer tick, a timer thread
 * posts an empty message, and the Handler reads the current position to refresh the time text and
 * the seek bar. Pausing and completion stop the timer, and release also stops and discards the
 * player.
 */
package com.raltevik.stumusic.view.playrecording;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.raltevik.stumusic.util.Logger;

import java.io.IOException;
import java.util.Formatter;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放器
 */

public class RecordingPlayer implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnErrorListener {
    private PreparedListener preparedListener;
    private CompletionListener completionListener;
    private Timer timer;
    private TimerTask timerTask;
    private ErrorListener errorListener;
    private int duration;
    /**
     * The Handler has no explicit Looper, so it binds to the thread that constructs this object,
     * and view updates run there; the player must therefore be built on the UI thread.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mediaPlayer != null) {
                int position = mediaPlayer.getCurrentPosition();
                timeText.setText(formatTime((long) position));
                if (duration > 0) {
                    // Scales the position in milliseconds to the seek bar range; for example, max
                    // 100, position 45000 and duration 180000 give 4500000 / 180000 = 25.
                    long pos = seekBar.getMax() * position / duration;
                    seekBar.setProgress((int) pos);
                }
            }
        }
    };
    MediaPlayer mediaPlayer;
    private ProgressBar progressBar;
    private TextView timeText;
    private SeekBar seekBar;

    RecordingPlayer(SeekBar seekBar, ProgressBar progressBar, TextView timeText, CompletionListener completionListener) {
        this.seekBar = seekBar;
        this.progressBar = progressBar;
        this.timeText = timeText;
        this.completionListener = completionListener;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setLooping(false);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            Logger.log("error" + e);
        }
    }

    private void startProgressTimer() {
        // A cancelled Timer cannot be scheduled again, and a TimerTask cannot be scheduled twice,
        // so both are discarded first and the null checks below always create fresh ones.
        stopProgressTimer();
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Copying the field into a local keeps a concurrent release from nulling it
                    // between the check and the isPlaying call.
                    MediaPlayer player = mediaPlayer;
                    if (player == null)
                        return;
                    boolean isPlaying = false;
                    try {
                        // On IllegalStateException this tick sends no update.
                        isPlaying = player.isPlaying();
                    } catch (IllegalStateException e) {
                        // 播放器状态异常时跳过本次更新
                    }
                    // No update is sent while the user holds the seek bar, so the thumb is not
                    // pulled away from their drag.
                    if (isPlaying && !seekBar.isPressed()) {
                        progressHandler.sendEmptyMessage(0);
                    }
                }
            };
        }
        // Runs at once and then every 300 ms until stopProgressTimer cancels it.
        timer.schedule(timerTask, 0, 300);
    }

    private void stopProgressTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Times at or below zero, and times of 24 hours or more, show as 00:00. For example, 65000 ms
     * gives 01:05, and 3725000 ms is 3725 s, which gives 1:02:05.
     */
    public String formatTime(long time) {
        if (time <= 0 || time >= 24 * 60 * 60 * 1000)
            return "00:00";
        long allSeconds = time / 1000;
        long seconds = allSeconds % 60;
        long minutes = allSeconds / 60 % 60;
        long hours = allSeconds / 3600;
        StringBuilder stringBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
        return hours > 0 ?
                mFormatter.format("%d:%02d:%02d", hours, minutes, seconds)
                        .toString() : mFormatter
                .format("%02d:%02d", minutes, seconds).toString();
    }

    void play() {
        // The isPlaying guard keeps repeated calls from restarting playback or the timer.
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            startProgressTimer();
        }
    }
    public void setPreparedListener(PreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }
    void prepare(String path) {
        progressBar.setVisibility(View.VISIBLE);
        try {
            // reset returns the player to the idle state, which setDataSource requires, so a new
            // path can be loaded after earlier playback. On failure the error is only printed and
            // the spinner stays visible.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException
                | IllegalStateException | IOException e) {
            e.printStackTrace();
        }
    }
    void pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            stopProgressTimer();
        }
    }
    /**
     * mediaPlayer is null afterwards, so play, pause and prepare must not be called again. The
     * progress timer is stopped.
     */
    public void release () {
        stopProgressTimer();
        if (mediaPlayer != null) {
            // stop throws IllegalStateException in states such as idle; catching it lets release
            // still run.
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                Logger.log("error" + e);
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // percent is the share of the stream buffered, from 0 to 100, and is written as-is.
        seekBar.setSecondaryProgress(percent);
    }
    @Override
    public void onCompletion(MediaPlayer player) {
        Logger.log("mediaPlayeronCompletion");
        stopProgressTimer();
        completionListener.onCompletion2(player);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false, which happens whenever no error listener is present, makes MediaPlayer
        // go on to call onCompletion.
        return errorListener != null && errorListener.onError3(mp, what, extra);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        progressBar.setVisibility(View.GONE);
        duration = player.getDuration();
        // Playback starts here, so prepare alone leads to playing without a call to play.
        // preparedListener is used without a null check, so setPreparedListener must be called
        // before prepare.
        player.start();
        Logger.log("mediaPlayeronPrepared");
        preparedListener.onPrepared2(player);
        startProgressTimer();
    }
    interface PreparedListener {
        void onPrepared2(MediaPlayer mediaPlayer);
    }
    interface CompletionListener {
        void onCompletion2(MediaPlayer mediaPlayer);
    }
    interface ErrorListener {
        boolean onError3(MediaPlayer mp, int what, int extra);
    }
}

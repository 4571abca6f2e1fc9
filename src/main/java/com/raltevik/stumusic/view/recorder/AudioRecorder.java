/*
 * start creates the AudioRecord, applies the current pause state and launches a reader thread that
 * copies microphone data into the WAV file. Pausing stops the AudioRecord and parks the reader on
 * this object's monitor until setPaused or stop wakes it. stop clears running, wakes the reader
 * and joins it, so the header is written before it returns. After stop, setPaused(false) records
 * afresh into the same file as long as release has not run. Errors from either thread reach the
 * listener on the main thread.
 */
package com.raltevik.stumusic.view.recorder;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 录音器：麦克风录音（44100Hz 单声道 16位）写入WAV文件，暂停期间的声音不写入。
 * The file stays empty until the first sound is written, so an empty file after stop() means
 * nothing could be recorded.
 */
public class AudioRecorder {
    private static final int SAMPLE_RATE = 44100;
    private final String wavPath;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AudioRecord audioRecord;
    private Thread readerThread;
    private volatile boolean paused;
    private volatile boolean running;
    /**
     * Bytes of PCM written; zero means no header space is reserved yet. Only the reader changes
     * it, apart from the reset before a new reader starts.
     */
    private long dataLength;
    private RecordErrorListener errorListener;

    public AudioRecorder(Context context) {
        // Named from the current time to the second in the app's files dir, fixed for this
        // object's life.
        wavPath = new File(context.getFilesDir(), "singing" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".wav").getAbsolutePath();
    }

    public void setErrorListener(RecordErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public String getWavPath() {
        return wavPath;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * 暂停时停止麦克风，继续时重新开始；stop() 之后继续则重新录一段（覆盖原文件）
     */
    public synchronized void setPaused(boolean paused) {
        this.paused = paused;
        // True only after stop() has joined the reader (readerThread null, running false) while
        // the AudioRecord still exists, that is before release().
        boolean again = !paused && !running && readerThread == null && audioRecord != null;
        if (again) {
            running = true;
            // Reset so the new reader reserves a fresh header in the truncated file.
            dataLength = 0;
        }
        // Before start(), running is false, so a call here only records the flag for start() to
        // apply.
        if (audioRecord != null && running) {
            try {
                if (paused) {
                    audioRecord.stop();
                } else {
                    audioRecord.startRecording();
                }
            } catch (IllegalStateException e) {
                reportError();
            }
        }
        if (again) startReader();
        // Wakes a reader waiting in writeWav's pause loop so it re-reads the flags.
        notifyAll();
    }

    public void start() {
        try {
            int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, 8192));
        } catch (Exception e) {
            audioRecord = null;
        }
        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            reportError();
            return;
        }
        running = true;
        // running is already true, so setPaused only starts the AudioRecord (unless a pause was
        // asked for earlier) and launches no reader; startReader below is the only one.
        setPaused(paused);
        startReader();
    }

    private void startReader() {
        readerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                writeWav();
            }
        });
        readerThread.start();
    }

    private void writeWav() {
        byte[] buffer = new byte[4096];
        try (RandomAccessFile out = new RandomAccessFile(wavPath, "rw")) {
            // Truncating here is why a restart after stop overwrites the earlier recording.
            out.setLength(0);
            while (running) {
                synchronized (this) {
                    // Waiting inside a loop handles spurious wakeups; stop() ends it by clearing
                    // running under the same lock.
                    while (paused && running) {
                        wait();
                    }
                }
                if (!running) break;
                int read = audioRecord.read(buffer, 0, buffer.length);
                // Reads that come back while paused are dropped, error or not, because setPaused
                // may stop the AudioRecord between the wait and the read.
                if (read < 0 && !paused) {
                    reportError();
                    break;
                }
                if (read > 0 && !paused) {
                    // 首次写入时先留出44字节的WAV头
                    if (dataLength == 0) out.write(new byte[44]);
                    out.write(buffer, 0, read);
                    dataLength += read;
                }
            }
            // With no sound written the file stays at length 0, with no header.
            if (dataLength > 0) {
                ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
                // RIFF size is data + 36 and byte rate 44100 * 2 = 88200; 10 seconds gives
                // dataLength 882000 and a RIFF size of 882036.
                header.put("RIFF".getBytes()).putInt((int) (dataLength + 36)).put("WAVEfmt ".getBytes())
                        .putInt(16).putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
                        .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt((int) dataLength);
                out.seek(0);
                out.write(header.array());
            }
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            reportError();
        }
    }

    /**
     * 停止录音并写好WAV头；可重复调用
     */
    public void stop() {
        synchronized (this) {
            // Set under the monitor so the reader cannot check running and then miss the notify.
            running = false;
            notifyAll();
        }
        if (audioRecord != null) {
            try {
                // IllegalStateException is ignored so stop() can run again or after a failed
                // start.
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
            }
        }
        if (readerThread != null) {
            try {
                // Joining waits until the header is written, so the file is complete when stop()
                // returns.
                readerThread.join();
            } catch (InterruptedException ignored) {
            }
            // A null readerThread is what lets setPaused(false) start a new recording.
            readerThread = null;
        }
    }

    public void release() {
        if (audioRecord != null) {
            // With audioRecord null, setPaused can no longer restart recording.
            audioRecord.release();
            audioRecord = null;
        }
    }

    private void reportError() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read on the main thread when the post runs, not when the error
                // is reported.
                if (errorListener != null) errorListener.onError2();
            }
        });
    }
}

/*
 * Owns one AudioRecord on the microphone (44100 Hz, mono, 16-bit) and a worker thread that reads
 * frames of FRAME samples. The worker passes each frame to detect and reports the pitch to the
 * PitchListener on that thread. start creates the recorder lazily and calls
 * showPermissionRationale instead of running when it cannot record. pause stops the thread and the
 * recording but keeps the recorder for a later start; release also frees it. detect estimates
 * pitch from the autocorrelation, computed with a JTransforms FFT.
 */
package com.raltevik.stumusic.view.tuner;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import edu.emory.mathcs.jtransforms.fft.DoubleFFT_1D;

/**
 * 音高检测：从麦克风读取采样，用 FFT 求自相关找出基音周期，回调频率(Hz)；静音时回调 0
 */
public class PitchDetector {
    static final int SAMPLE_RATE = 44100;
    static final int FRAME = 4096;
    // 均方根低于此值视为静音
    static final double SILENCE_RMS = 200;

    /**
     * The transform length is twice FRAME for zero padding, so detect expects frames of exactly
     * FRAME samples.
     */
    private final DoubleFFT_1D fft = new DoubleFFT_1D(FRAME * 2);
    private PitchListener listener;
    private AudioRecord record;
    private Thread worker;
    /**
     * Written by the caller's thread and read by the worker, so it must be volatile for pause to
     * be seen.
     */
    private volatile boolean running;

    public void setPitchListener(PitchListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (running) {
            return;
        }
        if (record == null) {
            try {
                int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                // The buffer is at least FRAME*2 bytes, which holds one full frame of 16-bit
                // samples.
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(min, FRAME * 2));
            } catch (RuntimeException e) {
                // A constructor that throws leaves record null, and the check below then reports
                // the failure.
                record = null;
            }
        }
        if (record != null && record.getState() == AudioRecord.STATE_INITIALIZED) {
            record.startRecording();
        }
        // Catches three cases: a recorder that was never created, one that did not initialize, and
        // startRecording not taking effect.
        if (record == null || record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            // 没有录音权限或麦克风被占用
            release();
            if (listener != null) {
                listener.showPermissionRationale();
            }
            return;
        }
        running = true;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop();
            }
        }, "PitchDetector");
        worker.start();
    }

    private void readLoop() {
        short[] buf = new short[FRAME];
        double last = -1;
        while (running) {
            int n = 0;
            // read can return fewer samples than asked, so the loop fills the frame piece by piece
            // before analysing it.
            while (running && n < FRAME) {
                int r = record.read(buf, n, FRAME - n);
                // A negative result is an error code. It ends the worker without clearing running.
                if (r < 0) {
                    return;
                }
                n += r;
            }
            if (!running) {
                return;
            }
            double hz = detect(buf);
            // 静音只通知一次
            if (listener != null && (hz != 0 || last != 0)) {
                listener.onPitchChanged(hz);
            }
            // last starts at -1, so the first silent frame is still reported as 0 once.
            last = hz;
        }
    }

    /**
     * 一帧采样的基频(Hz)，没有明显周期时为 0
     */
    double detect(short[] samples) {
        int n = samples.length;
        double mean = 0, energy = 0;
        for (short s : samples) {
            mean += s;
        }
        mean /= n;
        double[] a = new double[2 * n];
        for (int i = 0; i < n; i++) {
            // Subtracting the mean removes any DC offset before measuring energy and correlation.
            a[i] = samples[i] - mean;
            energy += a[i] * a[i];
        }
        // With n = 4096, this means total energy below 200² × 4096.
        if (Math.sqrt(energy / n) < SILENCE_RMS) {
            return 0;
        }
        // 自相关 = 功率谱的逆变换，补零避免循环相关
        fft.realForward(a);
        // For even lengths, realForward packs the real DC and Nyquist terms into a[0] and a[1], so
        // squaring them gives their power.
        a[0] *= a[0];
        a[1] *= a[1];
        for (int k = 2; k < a.length; k += 2) {
            // Each bin becomes |X|², and its imaginary part is zeroed, so the inverse transform
            // yields the autocorrelation.
            a[k] = a[k] * a[k] + a[k + 1] * a[k + 1];
            a[k + 1] = 0;
        }
        // Scaled inverse: a[i] is now the autocorrelation at lag i, and a[0] is the total energy.
        fft.realInverse(a, true);
        int half = n / 2;
        for (int i = 1; i < half; i++) {
            // Compensates for fewer overlapping samples at larger lags. For example, lag 1024 of
            // 4096 is multiplied by 4096/3072 ≈ 1.33.
            a[i] *= (double) n / (n - i);
        }
        // 跳过零延迟处的主峰，取第一个不低于最高峰 90% 的峰
        int lag = 1;
        // Walks past the zero-lag lobe to the first lag where the correlation is no longer
        // positive.
        while (lag < half && a[lag] > 0) {
            lag++;
        }
        double max = 0;
        for (int i = lag; i < half; i++) {
            max = Math.max(max, a[i]);
        }
        // 周期性太弱(噪声)
        if (max < 0.3 * a[0]) {
            return 0;
        }
        for (int i = lag + 1; i < half - 1; i++) {
            // Picks the earliest local peak that reaches 90% of the highest one, so a multiple of
            // the true period is not chosen.
            if (a[i] >= 0.9 * max && a[i] >= a[i - 1] && a[i] >= a[i + 1]) {
                double den = a[i - 1] - 2 * a[i] + a[i + 1];
                // Parabolic interpolation through the three points gives a fractional lag
                // correction d.
                double d = den == 0 ? 0 : (a[i - 1] - a[i + 1]) / (2 * den);
                // For example, a peak at lag 100 with d = 0 gives 44100 / 100 = 441 Hz. Lags run
                // up to half − 2 = 2046, which is about 21.6 Hz.
                return SAMPLE_RATE / (i + d);
            }
        }
        return 0;
    }

    public void pause() {
        running = false;
        if (worker != null) {
            try {
                // The worker checks running between reads, so this waits at most 500 ms for it to
                // notice.
                worker.join(500);
            } catch (InterruptedException ignored) {
            }
            worker = null;
        }
        // stop is called only while recording, so a recorder that never started is left alone.
        if (record != null && record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            record.stop();
        }
    }

    public void release() {
        pause();
        if (record != null) {
            record.release();
            record = null;
        }
    }
}

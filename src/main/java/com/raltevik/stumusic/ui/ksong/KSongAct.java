/*
 * Runs a sing-along session against a score fetched from the server: the microphone is read at
 * 44100 Hz mono 16-bit, the voice's pitch is estimated from recent samples and passed to the
 * footsteps view, and the take is saved as PCM and then WAV for the score screen. A reader thread
 * owns all AudioRecord reads; it feeds a ring buffer for analysis and, unless paused, the PCM
 * file, and converts that file to WAV once stopReading is set and it exits. Periodic recorder
 * notifications each start a thread that runs pitch detection under analysisLock and tunes the
 * notification period. Buttons, the back key and lifecycle calls drive start, pause, resume,
 * restart and finish through a countdown view and the footsteps view's state, while a handler
 * refreshes the time label and scrolls the sheet image once a second during play. The score must
 * load before a session can start, and stopRecording joins the reader thread before the WAV is
 * used.
 */
package com.raltevik.stumusic.ui.ksong;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.util.Logger;
import com.raltevik.stumusic.view.dialog.DialogClickListener;
import com.raltevik.stumusic.view.ksong.AudioUtil;
import com.raltevik.stumusic.view.ksong.CountView;
import com.raltevik.stumusic.view.ksong.Music;
import com.raltevik.stumusic.view.ksong.NewFootstepsView;
import com.raltevik.stumusic.view.ksong.NewMusicHead;
import com.raltevik.stumusic.view.ksong.NewNotes;
import com.raltevik.stumusic.view.ksong.PlaybackFlags;
import com.raltevik.stumusic.view.ksong.ShortRingBuffer;
import com.raltevik.stumusic.view.ksong.SmoothFilter;

import edu.emory.mathcs.jtransforms.fft.DoubleFFT_1D;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class KSongAct extends BaseBackAct implements AudioRecord.OnRecordPositionUpdateListener, View.OnClickListener, NewFootstepsView.FootstepsListener {

    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.iv_sheet_music)
    ImageView iv_sheet_music;
    @BindView(R.id.iv_restart)
    ImageView iv_restart;
    @BindView(R.id.sv_sheet_music)
    ScrollView sv_sheet_music;
    @BindView(R.id.btn_start)
    Button btn_start;
    @BindView(R.id.btn_end)
    Button btn_end;

    @BindView(R.id.nfv)
    NewFootstepsView nfv;
    @BindView(R.id.cv)
    CountView cv;

    private SimpleDateFormat timeFormat;

    /**
     * Number of samples the last detectPitch pulled from the ring buffer; autocorrelate sizes its
     * transform from it and reads only this many entries.
     */
    private int sampleCount = 0;
    Thread readerThread;
    /**
     * When true, the next completed analysis pass clears it and logs once.
     */
    boolean dumping = false;
    DoubleFFT_1D fft;
    /**
     * The transform is rebuilt in autocorrelate whenever twice the sample count differs from this;
     * the -1 start forces a rebuild on the first pass, so the bufferSize instance made in
     * initRecorder is replaced.
     */
    private int lastFftSize = -1;
    /**
     * Samples per read and per analysis window; at 44100 Hz, 3600 samples span about 82 ms. The
     * recorder buffer is twice this in bytes.
     */
    private static int bufferSize = 3600;
    /**
     * Seconds between periodic recorder notifications, moved between minNotifyRate and
     * maxNotifyRate by onPeriodicNotification; 0.15 s is 6615 frames.
     */
    private static double notifyRate = 0.15;
    private static double maxNotifyRate = 0.4;
    /**
     * Time to fill one buffer, 3600 / 44100 ≈ 0.0816 s, used as the floor for notifyRate.
     */
    private static double minNotifyRate = (double) bufferSize / (double) 44100;
    private AudioRecord recorder;
    private int minBufferSize;

    /**
     * Filled by each blocking read on the reader thread; holds bufferSize samples.
     */
    private short[] audioBuffer;
    /**
     * Work array for analysis: it holds samples, then the interleaved complex data for a transform
     * of twice the sample count (four doubles per sample), then the autocorrelation in its first
     * sampleCount slots.
     */
    private double[] spectrum;
    /**
     * Peak-to-peak distances in samples found by detectPitch; only the first peakCount entries are
     * valid.
     */
    private double[] periods;
    /**
     * Hands samples from the reader thread to the analysis threads; it is fed even while paused,
     * so pitch analysis goes on when nothing is saved.
     */
    private ShortRingBuffer sampleBuffer;
    /**
     * Lets at most one analysis pass run at a time; a notification that cannot take it drops its
     * pass.
     */
    private Lock analysisLock;
    /**
     * Volatile so the reader thread sees the stop flag set from the UI thread.
     */
    private volatile boolean stopReading;
    /**
     * Number of valid entries in periods, one fewer than the accepted peaks.
     */
    private int peakCount;
    /**
     * Last accepted pitch; starts at 0 and is kept when a new estimate lies more than 1000 Hz away
     * from it.
     */
    private float pitchHz;

    /**
     * Music constants keyed by their toString form, matched against each note's sing_name.
     */
    private Map<String, Music> musicMap;
    private String scoreId;
    private NewMusicHead scoreHead;
    /**
     * When true the reader thread keeps feeding the ring buffer but stops appending to the PCM
     * file.
     */
    boolean paused = false;
    /**
     * Length of the piece in milliseconds, as formatted by timeFormat: the view's scroll lead plus
     * each note's beats times the score speed.
     */
    private float totalDuration = 0;
    /**
     * Makes startRecording attach the restart click listener only once, so the restart icon does
     * nothing before the first start.
     */
    private boolean firstStart = true;

    /**
     * Both files share one time-based name in the app's files directory; the PCM is rewritten each
     * take and converted into the WAV when reading stops.
     */
    private String pcmPath;
    private String wavPath;


    /**
     * Hann weight for sample n of a window of length samples: 0 at both ends, 1 at the middle; for
     * length 5, n = 2 gives 0.5 × (1 − cos π) = 1.
     */
    private double hannWindow(int n, int length) {
        return 0.5 * (1.0 - Math.cos(2.0 * Math.PI * n / (length - 1)));
    }

    /**
     * 写入44字节的WAV文件头，wave是RIFF文件结构，每一部分为一个chunk
     * RIFF WAVE chunk: 00-03 ChunkID(RIFF) 04-07 ChunkSize(4 bytes little
     * endian) 08-11 Format(WAVE) Format chunk: 12-15 format chunk id(fmt )
     * 16-19 format chunk size(16 00 00 00) 20-21 audiofmt (1:
     * PCM) 22-23 number of channel(1: mono, 2: stereo) 24-27 sample
     * rate 28-31 bytes per second 32-33
     * data-block 34-35 bit per sample Data chunk: 36-39
     * data chunk id(data) 40-43 size of wave data
     */
    private void writeWavHeader(FileOutputStream out, long PCMLen,
                                long totalDatalen, long samplerate, int channel, long byterate)
            throws IOException {
        // All multi-byte fields are little-endian, and sizes are cut to 32 bits. Block size (2)
        // and bits per sample (16) are fixed and do not follow channel. Only the low byte of
        // channel is written.
        byte[] header = new byte[44];
        header[0] = 'R';
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        // RIFF chunk size is the file length minus the 8 bytes of the RIFF id and this field,
        // which pcmToWav computes.
        header[4] = (byte) (totalDatalen & 0xff);
        header[5] = (byte) ((totalDatalen >> 8) & 0xff);
        header[6] = (byte) ((totalDatalen >> 16) & 0xff);
        header[7] = (byte) ((totalDatalen >> 24) & 0xff);
        header[8] = 'W';
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        header[12] = 'f';
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        header[16] = 16;// number of bytes of format chunk 16 == 10 00 00 00
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        header[20] = 1;// PCM format
        header[21] = 0;
        header[22] = (byte) channel;
        header[23] = 0;
        header[24] = (byte) (samplerate & 0xff);// sample rate
        header[25] = (byte) ((samplerate >> 8) & 0xff);
        header[26] = (byte) ((samplerate >> 16) & 0xff);
        header[27] = (byte) ((samplerate >> 24) & 0xff);
        header[28] = (byte) (byterate & 0xff);// byterate
        header[29] = (byte) ((byterate >> 8) & 0xff);
        header[30] = (byte) ((byterate >> 16) & 0xff);
        header[31] = (byte) ((byterate >> 24) & 0xff);
        header[32] = 2;// FrameSize
        header[33] = 0;
        header[34] = 16;// BitPerSample
        header[35] = 0;
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        header[40] = (byte) (PCMLen & 0xff);// DataSize
        header[41] = (byte) ((PCMLen >> 8) & 0xff);
        header[42] = (byte) ((PCMLen >> 16) & 0xff);
        header[43] = (byte) ((PCMLen >> 24) & 0xff);
        out.write(header, 0, 44);
    }

    /**
     * Copies raw 16-bit mono PCM into a WAV file at 44100 Hz by writing the 44-byte header first
     * and then the PCM bytes in chunks of bufferSize × 2. I/O errors are only printed, leaving a
     * partial or missing WAV.
     */
    private void pcmToWav(String inFilename, String outFilename) {
        long totalAudioLen;
        long totalDataLen;
        long longSampleRate = 44100;
        int channels = 1;
        // Two bytes per sample, so 88200 bytes per second for mono.
        long byteRate = 2 * 44100 * channels;
        byte[] data = new byte[bufferSize * 2];
        try (FileInputStream inStream = new FileInputStream(inFilename);
             FileOutputStream outStream = new FileOutputStream(outFilename)) {
            totalAudioLen = inStream.getChannel().size();
            // Of the 44 header bytes, 36 follow the RIFF size field; one second of audio (88200
            // bytes) gives 88236.
            totalDataLen = totalAudioLen + 36;
            writeWavHeader(outStream, totalAudioLen, totalDataLen, longSampleRate, channels, byteRate);
            int read;
            while ((read = inStream.read(data)) != -1) {
                outStream.write(data, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private double square(double d) {
        return d * d;
    }

    /**
     * Opens the score screen with the WAV path, the score and the score names only if the PCM file
     * exists and is non-empty; a missing or empty take leads to the permission dialog instead.
     * onScoreFinished calls it after stopRecording, whose join lets the reader thread finish the
     * WAV first.
     */
    private void showScore(int totalScore) {
        //判断文件是否存在
        File scoreFile = new File(pcmPath);
        if (scoreFile.exists() && scoreFile.length() != 0) {
            Bundle bundle = new Bundle();
            bundle.putString("path", wavPath);
            bundle.putInt("score", totalScore);
            bundle.putString("scoreid", scoreId);
            bundle.putString("scoreName", scoreHead.getScore_name());
            bd.startActivity(KSongScoreAct.class, bundle);
            bd.finishWithAnim();
        } else {
            showPermissionDenied();
        }

    }

    /**
     * Pauses a running session (state 2) before asking to quit, so play and saving halt while the
     * dialog is up. The second listener deletes the WAV and closes; the first does nothing,
     * leaving the session paused.
     */
    private void confirmExit() {
        if (nfv.getState() == 2) {
            nfv.pause();
            paused = true;
            btn_start.setText("继续");
        }
        bd.showConfirmCancelDialog("确定要退出吗？", new DialogClickListener() {
            @Override
            public void onDialogClick(View view) {

            }
        }, new DialogClickListener() {
            @Override
            public void onDialogClick(View view) {
                File wavFile = new File(wavPath);
                if (wavFile.exists()) {
                    wavFile.delete();
                }
                bd.finishWithAnim();
            }
        });
    }

    /**
     * Builds a name from the time of day only, e.g. 14:03:09 gives stumusic140309, so takes
     * started at the same second on different days share a name and the later one replaces the
     * files.
     */
    private String createRecordName() {
        SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
        String mytime = "stumusic" + sdf.format(new Date(System.currentTimeMillis()));
        System.out.println("当前时间" + mytime);
        return mytime;
    }

    /**
     * Creates the microphone recorder with a buffer of bufferSize × 2 bytes, one buffer of 16-bit
     * samples, then the analysis arrays. If the constructor throws, it shows the permission dialog
     * and returns before the arrays are made.
     */
    private void initRecorder() {
        minBufferSize = AudioRecord.getMinBufferSize(44100,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        try {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
        } catch (Exception e) {
            e.printStackTrace();
            showPermissionDenied();
            return;
        }
        // Notifications arrive in onPeriodicNotification, which runs the pitch analysis.
        recorder.setRecordPositionUpdateListener(this);
        updateNotifyRate();

        audioBuffer = new short[bufferSize];
        // Room for a complex transform of twice bufferSize, four doubles per sample, plus spare
        // slots.
        spectrum = new double[bufferSize * 4 + 100];
        periods = new double[bufferSize];
        sampleBuffer = new ShortRingBuffer(bufferSize);
        analysisLock = new ReentrantLock();
        fft = new DoubleFFT_1D(bufferSize);
    }

    /**
     * Converts notifyRate seconds into a frame period for the recorder, e.g. 0.15 s × 44100 = 6615
     * frames. Logging happens only when a random draw falls below PlaybackFlags.level. Called from
     * analysis threads as well as from initRecorder.
     */
    private void updateNotifyRate() {
        if (Math.random() < PlaybackFlags.level)
            Logger.info("Notify rate: " + notifyRate);
        int newPeriod = (int) (notifyRate * 44100);
        if (recorder.setPositionNotificationPeriod(newPeriod) != AudioRecord.SUCCESS)
            Logger.warn("Invalid notify rate.");
    }

    /**
     * Fills musicMap from every Music constant; loadScore's worker thread reads it, so it runs
     * first in onCreate.
     */
    private void loadMusicMap() {
        musicMap = new HashMap<>();
        Music[] items = Music.values();
        for (Music item : items) {
            musicMap.put(item.toString(), item);
        }
    }

    /**
     * Fetches the score for scoreId and, on success, prepares the notes on a worker thread before
     * handing them to the footsteps view. Both the failure callback and the result listener
     * dismiss the loading dialog; the result listener also shows the server message.
     */
    private void loadScore() {
        bd.showProgress("正在加载");
        new ApiClient(this, "https://app.example/api/market/getSectionByMarketId.do")
                .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                .addParam("scoreId", scoreId)
                .requestObject(new ObjectCallback<NewMusicHead>() {
                    @Override
                    public void onFailure(Throwable t) {
                        bd.dismissDialog();
                    }

                    @Override
                    public void onSuccess(NewMusicHead data) {
                        scoreHead = data;
                        setTitleText(scoreHead.getScore_name());
                        Glide.with(KSongAct.this).load(scoreHead.getMusic_picture()).into(iv_sheet_music);
                        final List<NewNotes> notes = scoreHead.getXiaojie();
                        new Thread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Notes of music_type 3 or 4 are set to 0.125 beats before
                                        // the duration is summed.
                                        for (int i = 0; i < notes.size(); i++) {
                                            if (notes.get(i).music_type == 3 || notes.get(i).music_type == 4) {
                                                notes.get(i).beats = 0.125f;
                                            }

                                            // Notes with no sing_name are skipped; names not found
                                            // in musicMap are left without singing data too.
                                            if (TextUtils.isEmpty(notes.get(i).sing_name)) {
                                                continue;
                                            }
                                            if (musicMap.containsKey(notes.get(i).sing_name))
                                            {
                                                notes.get(i).setSinging(musicMap.get(notes.get(i).sing_name).getName());
                                                notes.get(i).setMusic(musicMap.get(notes.get(i).sing_name));
                                            }
                                        }
                                        //设置xiaojie集合
                                        scoreHead.setXiaojie(notes);

                                        // Each note adds beats × music_speed, parsed as an
                                        // integer; 8 notes of 1 beat at speed 500 add 4000 ms to
                                        // the view's scrollDuration. A non-integer speed throws
                                        // and ends this thread before the list is set.
                                        totalDuration = NewFootstepsView.scrollDuration;
                                        for (NewNotes item : scoreHead.getXiaojie()) {
                                            totalDuration += item.beats * Integer.valueOf(scoreHead.getMusic_speed());
                                        }

                                        // The list is given to the view from this worker thread;
                                        // only the redraw is posted to the UI thread.
                                        nfv.setList(scoreHead);
                                        bd.dismissDialog();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                nfv.invalidate();
                                            }
                                        });
                                    }
                                }
                        ).start();
                    }
                }, new ApiClient.ResultListener() {
                    @Override
                    public void onResult(int code, String message) {
                        bd.showToast(message);
                        bd.dismissDialog();
                    }
                }, null);
    }

    /**
     * Binds the views, wires the two buttons and the footsteps listener, and formats times in UTC
     * so a millisecond count prints as elapsed minutes and seconds, e.g. 65000 gives 01:05.
     */
    private void initViews() {
        ButterKnife.bind(this);
        timeFormat = new SimpleDateFormat("mm:ss");
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        btn_start.setOnClickListener(this);
        btn_end.setOnClickListener(this);
        nfv.setNewFootStepsViewListener(this);

        Window window = getWindow();
        // Translucent status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }


    /**
     * The dialog's action opens this app's system settings page and releases the recorder if there
     * is one; startRecording then finds it uninitialized and calls initRecorder again.
     */
    private void showPermissionDenied() {
        bd.showMidDialog("没有开启权限，无法录音", new DialogClickListener() {
            @Override
            public void onDialogClick(View view) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivity(intent);
                if (recorder != null)
                    recorder.release();
            }
        });
    }


    /**
     * Stops capture and then waits for the reader thread, which closes the PCM file and writes the
     * WAV before it ends. If stop throws, stopReaderThread is skipped and the permission dialog is
     * shown instead.
     */
    private void stopRecording() {
        if (null != recorder) {
            try {
                recorder.stop();
                stopReaderThread();
            } catch (Exception e) {
                e.printStackTrace();
                showPermissionDenied();
            }
        }
    }

    /**
     * Sets the flag the reader loop checks between reads and blocks until the thread ends. With no
     * thread started yet, join fails on null and the failure is only logged.
     */
    private void stopReaderThread() {
        stopReading = true;
        try {
            readerThread.join();
        } catch (Exception e) {
            Logger.warn("Could not join audioReaderThread: " + e.getMessage());
        }
    }

    /**
     * Starts the thread that owns all recorder reads for one take. It replaces any old PCM file,
     * then loops on blocking reads: every read goes to the ring buffer, and only unpaused reads go
     * to the file, so paused audio is left out of the take. Once stopReading is seen it closes the
     * file and converts it to WAV.
     */
    private void startReaderThread() {
        stopReading = false;
        readerThread = new Thread(new Runnable() {
            @Override
            public void run() {

                //  pcm 保存
                File pcmFile = new File(pcmPath);
                FileOutputStream out = null;
                if (pcmFile.exists()) {
                    pcmFile.delete();
                }
                try {
                    out = new FileOutputStream(pcmFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                while (!stopReading) {
                    // Blocks until up to bufferSize samples arrive; a negative result is an error
                    // code that is only logged before the loop reads again.
                    int samples = recorder.read(audioBuffer, 0, audioBuffer.length);
                    if (samples < 0) {
                        Logger.warn("Could not read audio data.");
                    } else {
                        for (int i = 0; i < samples; i++)
                            sampleBuffer.write(audioBuffer[i]);
                        if(!paused){
                            // The whole buffer is converted, but only the 2 × samples bytes of
                            // this read are written, so a short read adds no stale samples.
                            byte[] bytes = AudioUtil.toBytes(audioBuffer);
                            try {
                                out.write(bytes, 0, 2 * samples);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }

                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Logger.info("AudioReaderThread reached the end");
                // Runs on this thread before it ends, so the join in stopReaderThread returns only
                // after the conversion.
                pcmToWav(pcmPath, wavPath);
            }
        });
        readerThread.setDaemon(false);
        readerThread.start();
    }

    /**
     * Estimates the sung pitch from the latest ring buffer contents and passes it to the footsteps
     * view. The samples become an autocorrelation in spectrum; one peak per positive lobe above
     * 70% of the previous accepted peak is taken, and peak spacings give periods in samples. With
     * two or more periods, outliers are dropped and 44100 over the mean period gives Hz; peaks at
     * lags 0, 200, 400 and 600 give three periods of 200 and 220.5 Hz.
     */
    private void detectPitch() {
        sampleCount = sampleBuffer.read(spectrum, 0, bufferSize);
        double ssm = 0;
        for (int i = 0; i < sampleCount; i++) {
            ssm += Math.abs(spectrum[i]);
        }
        double m = ssm / sampleCount;

        autocorrelate();

        double max = 0;
        // Index 0 is left out of the starting maximum.
        for (int i = 1; i < sampleCount; i++) {
            max = Math.max(spectrum[i], max);
        }

        // Handle periods.
        peakCount = 0;
        boolean rising = true;
        int lastPeakPos = -1;
        for (int i = 0; i < sampleCount; i++) {

            // A sign change between neighbours re-arms the search, so at most one peak is taken
            // per positive lobe. At i = sampleCount − 1 the neighbour is the zeroed slot
            // autocorrelate leaves after the data.
            if (spectrum[i] * spectrum[i + 1] <= 0) {
                rising = true;
            }
            // The threshold follows the last accepted peak.
            if (rising && (spectrum[i] > 0.7 * max && spectrum[i] > spectrum[i + 1])) {
                if (lastPeakPos != -1) {
                    periods[peakCount++] = (double) (i - lastPeakPos);
                }
                rising = false;
                max = spectrum[i];
                lastPeakPos = i;
            }
        }
        Logger.warn(peakCount + "");

        // Fewer than two periods (three peaks) means no clear pitch: singing is turned off and the
        // frequency is 0.
        if (peakCount < 2) {
            nfv.setSinging(false);
            nfv.setFrequency(0);
        } else {
            nfv.setSinging(true);
            removeOutlierPeriods();
            double p = meanPeriod();
            // A new estimate is taken only within 1000 Hz of the last one; pitchHz starts at 0, so
            // the first must be at most 1000 Hz, a period of at least 44.1 samples. Otherwise the
            // old value is smoothed again.
            double misfit = Math.abs(44100 / p - pitchHz);
            if (misfit <= 1000) {
                pitchHz = (float) (44100 / p);
            }

            double res = SmoothFilter.smooth(pitchHz);
            Logger.warn(res + "Hz");

            nfv.setFrequency(res);
        }
    }

    /**
     * Replaces the first sampleCount entries of spectrum with an autocorrelation of those samples,
     * using two transforms of length 2 × sampleCount: the Hann-windowed samples are zero-padded to
     * twice their length so lags do not wrap around, transformed, turned into power per bin and
     * transformed again. Bin 0's power is cleared and only the first sampleCount bins are kept;
     * the real parts of the second transform are the result, and all slots after them are zeroed.
     */
    private void autocorrelate() {
        // The transform is rebuilt only when the size changes; a sampleCount of 0 keeps the
        // previous one.
        if (sampleCount * 2 != lastFftSize && sampleCount != 0) {
            fft = new DoubleFFT_1D(sampleCount * 2);
            lastFftSize = sampleCount * 2;
        }

        // Runs backwards because each sample moves to index 2i in the same array; going forwards,
        // sample 1 would be written to index 2 before sample 2 was read.
        for (int i = sampleCount - 1; i >= 0; i--) {
            spectrum[2 * i] = spectrum[i] * hannWindow(i, sampleCount);
            spectrum[2 * i + 1] = 0;
        }
        for (int i = 2 * sampleCount; i < spectrum.length; i++) {
            spectrum[i] = 0;
        }

        // Left unscaled; detectPitch uses only signs, peak positions and ratios, which scaling
        // does not change.
        fft.complexInverse(spectrum, false);
        for (int i = 0; i < sampleCount; i++) {
            spectrum[2 * i] = square(spectrum[2 * i]) + square(spectrum[(2 * i) + 1]);
            spectrum[(2 * i) + 1] = 0;
        }
        for (int i = 2 * sampleCount; i < spectrum.length; i++) {
            spectrum[i] = 0;
        }

        // Clearing bin 0 removes the power of the signal's mean before the second transform.
        spectrum[0] = 0;
        fft.complexForward(spectrum);

        // Real parts sit at even indices; compacting them puts lag i at index i.
        for (int i = 0; i < sampleCount; i++) {
            spectrum[i] = spectrum[2 * i];
        }
        for (int i = sampleCount; i < spectrum.length; i++) {
            spectrum[i] = 0;
        }
    }

    /**
     * Animates the sheet image for one second toward the scroll position matching progress: the
     * maximum scroll times currentTime over totalDuration. With a 3000 px image in a 1000 px view,
     * 30 s into a 60 s piece targets 1000 px. Each frame moves the current position by the
     * animated fraction of the remaining distance.
     */
    private void scrollSheetMusic() {
        final int scrollViewMaxScroll = this.iv_sheet_music.getMeasuredHeight() - this.sv_sheet_music.getHeight();
        final ValueAnimator verticalScrollAnimator = ValueAnimator.ofFloat(0, 1);
        verticalScrollAnimator.setDuration(1000);
        verticalScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float oldValue = KSongAct.this.sv_sheet_music.getScrollY();
                float newValue = (scrollViewMaxScroll * KSongAct.this.nfv.currentTime / KSongAct.this.totalDuration);
                float changeValue = (newValue - oldValue) * animation.getAnimatedFraction();
                sv_sheet_music.scrollTo(0, (int) (oldValue + changeValue));
            }
        });
        verticalScrollAnimator.start();
    }

    @Override
    public void onHitTime(long likelyTimeMs) {

    }

    /**
     * Called by the footsteps view at the end of the piece: shows the full time, then stops
     * recording, which waits for the WAV to be written, before showScore checks the take.
     */
    @Override
    public void onScoreFinished(int score) {
        Toast.makeText(this, "播放结束", Toast.LENGTH_SHORT).show();
        tv_time.setText("正在录制：" + timeFormat.format(totalDuration) + "/" + timeFormat.format(totalDuration));
        stopRecording();
        paused = false;
        btn_start.setText("重新开始");
        showScore(score);
    }

    /**
     * Drops periods, each time the one farthest from the mean, until their sample standard
     * deviation is at most 2 or only two remain. The do-while removes one before any check, and
     * the post-decrement allows up to maxDeletions + 1 removals: with 10 periods maxDeletions is 2
     * and at most three go; with 3 periods, one goes.
     */
    void removeOutlierPeriods() {
        // The maximum number of points we remove (20% of the periods).
        int maxDeletions = (int) (0.2 * peakCount);

        if (peakCount <= 2)
            return;

        do {
            // Determine element with the highest deviation from mean.
            double mean = meanPeriod();
            int outlierPos = -1;
            for (int i = 0; i < peakCount; i++)
                if (outlierPos == -1 || Math.abs(periods[i] - mean) > Math.abs(periods[outlierPos] - mean))
                    outlierPos = i;

            // Fill with last period.
            periods[outlierPos] = periods[peakCount - 1];
            peakCount--;

        } while (periodStdDev() > 2 && maxDeletions-- > 0 && peakCount > 2);
    }

    /**
     * Sample standard deviation, dividing by peakCount − 1; callers keep peakCount at 2 or more,
     * so the divisor is at least 1.
     */
    double periodStdDev() {
        // Standard deviation.
        double mean = meanPeriod();
        double varSum = 0;
        for (int i = 0; i < peakCount; i++) {
            varSum += Math.pow(periods[i] - mean, 2);
        }

        return Math.sqrt(varSum / (peakCount - 1));
    }

    /**
     * Arithmetic mean of the valid periods; every call in this class happens with peakCount at 2
     * or more.
     */
    double meanPeriod() {
        double mean = 0;
        for (int i = 0; i < peakCount; i++) {
            mean += periods[i];
        }
        return mean / peakCount;
    }


    /**
     * Starts a take only if a recorder exists, rebuilding it first when it is not initialized,
     * e.g. after the permission dialog released it. Capture starts before the reader thread begins
     * reading, and the view restarts before the handler's first tick reads its time. Any exception
     * shows the permission dialog.
     */
    public void startRecording() {
        if (null != recorder) {
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                initRecorder();
            }
            try {
                recorder.startRecording();
                startReaderThread();
                nfv.reset();
                nfv.start();
                handler.sendEmptyMessage(0);
                paused = false;
                btn_start.setText("暂停");
                if (firstStart) {
                    iv_restart.setOnClickListener(this);
                    firstStart = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                showPermissionDenied();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_end:
                // Case 2 has no break: a running session is paused and then gets the same finish
                // dialog as a paused one. Confirming clears the view's notes; other states only
                // show a hint.
                switch (nfv.getState()) {
                    case 2:
                        nfv.pause();
                        paused = true;
                        btn_start.setText("继续");
                    case 1:
                        bd.showConfirmDialog("是否完成录制？", new DialogClickListener() {
                                    @Override
                                    public void onDialogClick(View view) {
                                        nfv.clearNotes();
                                    }
                                }
                        );
                        break;
                    default:
                        bd.showToast("请先开始录制");
                        break;

                }
                break;
            case R.id.btn_start:
                // Presses during the countdown skip to the final break and do nothing.
                if (!cv.isRunning()) {
                    // State 0 starts a new take after the countdown, but only once the score has
                    // loaded; state 2 pauses; state 1 counts down and then resumes the view, the
                    // clock and saving without a new reader thread.
                    if (nfv.getState() == 0) {
                        if (scoreHead != null) {
                            cv.start();
                            cv.setOnCountEndListener(new CountView.OnCountEndListener() {
                                @Override
                                public void onCountEnd() {
                                    startRecording();
                                }
                            });
                        }
                        return;
                    }
                    if (nfv.getState() == 2){
                        nfv.pause();
                        paused = true;
                        btn_start.setText("继续");
                        return;
                    }
                    if (nfv.getState() == 1) {
                        cv.start();
                        cv.setOnCountEndListener(new CountView.OnCountEndListener() {
                            @Override
                            public void onCountEnd() {
                                nfv.resume();
                                handler.sendEmptyMessage(0);
                                paused = false;
                                btn_start.setText("暂停");
                            }
                        });

                    }
                    return;
                }
                break;
            case R.id.iv_restart:
                // Ignored during the countdown. Confirming stops the current take, writing its
                // WAV, resets the view and starts a new take after the countdown, whose reader
                // thread deletes and rewrites the PCM file.
                if(!cv.isRunning()){
                    if(nfv.getState() == 2){
                        nfv.pause();
                        paused = true;
                        btn_start.setText("继续");
                    }
                    bd.showConfirmDialog("确定要重新开始吗？", new DialogClickListener() {
                        @Override
                        public void onDialogClick(View view) {
                            stopRecording();
                            nfv.reset();
                            nfv.invalidate();
                            cv.start();
                            cv.setOnCountEndListener(new CountView.OnCountEndListener() {
                                @Override
                                public void onCountEnd() {
                                    startRecording();
                                }
                            });
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on for the session and builds both record paths before any thread can
        // use them, then sets up the recorder and score.
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.act_ksong);
        createToolbarWithIcon(R.mipmap.left_close).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing from the toolbar is ignored during the countdown, like the back key.
                if (!cv.isRunning()) {
                    confirmExit();
                }
            }
        });
        scoreId = getIntent().getStringExtra("scoreid");
        String fileName = createRecordName();
        pcmPath = this.getFilesDir().getAbsolutePath() + "/" + fileName + ".pcm";
        wavPath = this.getFilesDir().getAbsolutePath() + "/" + fileName + ".wav";
        initViews();

        // With no score id, no recorder is set up and no score loads; the views and paths are
        // still there for pause, back and close.
        if (TextUtils.isEmpty(scoreId)) {
            bd.showLongToast("网络错误");
        } else {
            initRecorder();
            loadMusicMap();
            loadScore();
        }
    }

    /**
     * Stops capture and waits for the reader thread, then releases the recorder and deletes the
     * PCM file; the WAV is kept for the score screen. Nothing is deleted when no recorder was
     * made.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        nfv.release();
        stopRecording();
        if (null != recorder) {
            try {
                recorder.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            File pcmFile = new File(pcmPath);
            if (pcmFile.exists())
                pcmFile.delete();
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // During the countdown the key is not consumed here and no dialog appears.
        if (keyCode == KeyEvent.KEYCODE_BACK && !cv.isRunning()) {
            confirmExit();
            return true;
        }
        return false;
    }

    /**
     * This class sets no marker position, so only period notifications are expected.
     */
    @Override
    public void onMarkerReached(AudioRecord recorder) {
        Logger.warn("This should never heppen - check AudioRecorded set up (notifications).");
    }

    /**
     * Leaving the screen resets the countdown view and pauses a running session the same way the
     * pause button does.
     */
    @Override
    protected void onPause() {
        super.onPause();
        cv.reset();
        if (nfv.getState() == 2) {
            nfv.pause();
            paused = true;
            btn_start.setText("继续");
        }
    }

    /**
     * Called by the recorder every notifyRate seconds; each call runs analysis on a new thread so
     * the callback returns at once. If an earlier pass still holds the lock, this one is dropped
     * and the period grows by 0.01 s up to 0.4 s; otherwise it shrinks by 0.001 s down to about
     * 0.0816 s. From 0.15 s, one drop gives 0.16 s, or 7056 frames.
     */
    @Override
    public void onPeriodicNotification(AudioRecord recorder) {
        // run in new thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!analysisLock.tryLock()) {
                    notifyRate = Math.min(notifyRate + 0.01, maxNotifyRate);
                    updateNotifyRate();
                    if (PlaybackFlags.enabled)
                        Logger.info("Analyzing algorithm is too slow. Dropping sample");
                } else {
                    notifyRate = Math.max(notifyRate - 0.001, minNotifyRate);
                    updateNotifyRate();
                    long current = System.currentTimeMillis();
                    detectPitch();
                    Logger.debug("获取频率耗时:" + (System.currentTimeMillis() - current));
                    if (dumping) {
                        dumping = false;
                        Logger.info("finished dumping.");
                    }
                    analysisLock.unlock();
                }
            }
        }).start();
    }

    /**
     * Created with the activity on the UI thread, so messages run there. Each tick updates the
     * label and starts a scroll animation, then re-posts itself a second later only while the view
     * is in state 2, so pausing ends the ticks and start or resume sends a fresh message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tv_time.setText("正在录制：" + timeFormat.format(nfv.currentTime) + "/" + timeFormat.format(totalDuration));
            scrollSheetMusic();
            if(nfv.getState() == 2){
                sendEmptyMessageDelayed(0,1000);
            }
        }
    };
}

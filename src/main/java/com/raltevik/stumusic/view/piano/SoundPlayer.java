/*
 * Builds the key sounds once per cache: each of the 87 keys reuses its WAV file from the cache dir
 * or synthesizes one, then loads it into a SoundPool that mixes up to 10 streams. A key whose file
 * cannot be written gets id -1. Callers map a key index to an id with getSoundId and play it with
 * playSound; release frees the pool.
 */
package com.raltevik.stumusic.view.piano;

import android.app.Activity;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 琴键音色：在代码里生成 87 个键(A0..B7)的音(衰减的正弦加泛音)，写成 wav 缓存后装入 SoundPool
 */
public class SoundPlayer {
    static final int KEY_COUNT = 87;
    /**
     * Sample rate in Hz, and also the sample count per file, so each tone lasts 1 second.
     */
    static final int RATE = 22050;

    private final SoundPool pool;
    private final int[] soundIds = new int[KEY_COUNT];

    public SoundPlayer(Activity activity) {
        pool = new SoundPool.Builder().setMaxStreams(10)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build())
                .build();
        File dir = new File(activity.getCacheDir(), "piano");
        dir.mkdirs();
        for (int key = 0; key < KEY_COUNT; key++) {
            File f = new File(dir, "key_" + key + ".wav");
            try {
                // Existing files are reused, so tones are synthesized only when the cache has
                // none.
                if (!f.exists()) {
                    writeTone(f, frequency(key));
                }
                // SoundPool.load returns the id at once while decoding goes on in the background.
                soundIds[key] = pool.load(f.getAbsolutePath(), 1);
            } catch (IOException e) {
                soundIds[key] = -1;
            }
        }
    }

    /**
     * 第 key 个琴键的频率，键 48 为 A4(440Hz)
     */
    static double frequency(int key) {
        // Equal temperament, 12 keys per octave: key 60 gives 440 * 2^1 = 880 Hz, key 0 gives 440
        // / 16 = 27.5 Hz.
        return 440 * Math.pow(2, (key - 48) / 12.0);
    }

    // 1 秒 16 位单声道 PCM 的 wav 文件
    private static void writeTone(File f, double hz) throws IOException {
        int n = RATE;
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(f)));
        try {
            out.writeBytes("RIFF");
            // DataOutputStream writes big-endian while WAV fields are little-endian, hence
            // reverseBytes; RIFF size is 36 + 22050 * 2 = 44136.
            out.writeInt(Integer.reverseBytes(36 + n * 2));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(RATE));
            // Byte rate is 22050 * 2 for mono 16-bit, and block align below is 2 bytes per sample.
            out.writeInt(Integer.reverseBytes(RATE * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(n * 2));
            for (int i = 0; i < n; i++) {
                double t = (double) i / RATE;
                double v = 0;
                // Up to three harmonics at amplitude 1/h², skipping any at or above half the rate
                // (11025 Hz): a 4000 Hz key keeps 4000 and 8000 but drops 12000.
                for (int h = 1; h <= 3 && hz * h < RATE / 2; h++) {
                    v += Math.sin(2 * Math.PI * hz * h * t) / (h * h);
                }
                // A linear fade-in over the first 100 samples (about 4.5 ms) avoids a click, then
                // exp(-3t) decays to about 0.05 by the end of the second.
                double env = Math.min(1, i / 100.0) * Math.exp(-3 * t);
                // Peak v is at most 1 + 1/4 + 1/9 ≈ 1.36, so v * 16000 stays near 21800, inside
                // the 16-bit range.
                out.writeShort(Short.reverseBytes((short) (v * env * 16000)));
            }
        } finally {
            out.close();
        }
    }

    public int getSoundId(int keyIndex) {
        return soundIds[keyIndex];
    }

    public void playSound(int soundId) {
        pool.play(soundId, 1, 1, 1, 0, 1);
    }

    public void release() {
        pool.release();
    }
}

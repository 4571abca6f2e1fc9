package com.raltevik.stumusic.view.ksong;

/**
 * 音频数据转换
 */
public class AudioUtil {

    /**
     * 16-bit samples to PCM bytes, two per sample, little-endian (the byte order of a WAV file).
     */
    public static byte[] toBytes(short[] samples) {
        byte[] bytes = new byte[samples.length * 2];
        for (int i = 0; i < samples.length; i++) {
            bytes[2 * i] = (byte) (samples[i] & 0xff);
            bytes[2 * i + 1] = (byte) ((samples[i] >> 8) & 0xff);
        }
        return bytes;
    }
}

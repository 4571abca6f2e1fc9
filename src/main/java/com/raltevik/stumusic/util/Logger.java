/*
 * Thin wrappers over android.util.Log under one tag; String.valueOf logs a null message as the
 * text null.
 */
package com.raltevik.stumusic.util;

import android.util.Log;

/**
 * 日志，统一 tag；android.util.Log 可在任意线程调用
 */
public class Logger {
    private static final String TAG = "stumusic";

    public static void verbose(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /**
     * Writes at info level, the same as info.
     */
    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}

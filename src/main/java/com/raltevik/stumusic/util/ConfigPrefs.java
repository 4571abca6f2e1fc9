/*
 * getPrefs must run before any other method, since they all use the field it sets and would throw
 * NullPointerException otherwise. Calling it again rebinds the same file through the application
 * context.
 */
package com.raltevik.stumusic.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置（SharedPreferences），在 MyApp.onCreate 中用 getPrefs 初始化。
 * 带 2 的方法立即同步写入（commit），其余异步写入（apply）。
 */
public class ConfigPrefs {
    private static SharedPreferences prefs;

    public static SharedPreferences getPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        return prefs;
    }

    public static String getString(String key) {
        // A missing key reads as null here, as 0 in getLong, and as the given default in the other
        // getters.
        return prefs.getString(key, null);
    }

    public static String getStringOr(String key, String def) {
        return prefs.getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static void putString2(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public static long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    public static void putLong2(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    public static int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static void remove2(String key) {
        prefs.edit().remove(key).commit();
    }
}

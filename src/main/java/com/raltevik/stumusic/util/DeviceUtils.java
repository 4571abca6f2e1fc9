/*
 * Picks a status bar method from Build.MANUFACTURER, compared ignoring case; the second check also
 * accepts builds whose Build.DISPLAY contains a fixed lowercase marker.
 */
package com.raltevik.stumusic.util;

import android.os.Build;

/**
 * 机型判断：能否用厂商接口设置状态栏字体颜色
 */
public class DeviceUtils {

    // 小米 MIUI
    public static boolean canTintStatusBar() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    // 魅族 Flyme
    public static boolean canTintStatusBarCompat() {
        return "Meizu".equalsIgnoreCase(Build.MANUFACTURER)
                || (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme"));
    }
}

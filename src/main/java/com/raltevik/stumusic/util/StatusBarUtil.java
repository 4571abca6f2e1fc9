/*
 * Switches status bar icons between dark and light through two vendor window extensions reached by
 * reflection. Each method returns true only when every lookup and call succeeds; any exception,
 * including a missing class or field, gives false.
 */
package com.raltevik.stumusic.util;

import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 用厂商接口设置状态栏字体深浅，接口不存在时返回 false
 */
public class StatusBarUtil {

    // MIUI: Window.setExtraFlags(flag, mask)
    public static boolean trySetStatusBarMode(Window window, boolean dark) {
        if (window == null) {
            return false;
        }
        try {
            Class<?> params = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int flag = params.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(null);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // The flag is also the mask, so only that bit changes: it is set for dark and cleared
            // for light.
            setExtraFlags.invoke(window, dark ? flag : 0, flag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // Flyme: WindowManager.LayoutParams.meizuFlags
    public static boolean trySetStatusBarModeCompat(Window window, boolean dark) {
        if (window == null) {
            return false;
        }
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            int bit = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON").getInt(null);
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            meizuFlags.setAccessible(true);
            int value = meizuFlags.getInt(lp);
            // Read-modify-write keeps the other bits of the vendor flags; setAttributes pushes the
            // edited params back to the window.
            meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

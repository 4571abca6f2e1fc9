/*
 * Converts dp to pixels and reads the system status bar height. dp2px rounds, so 8 dp at density
 * 2.75 gives 22 px; a missing status_bar_height resource gives 0.
 */
package com.raltevik.stumusic.util;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}

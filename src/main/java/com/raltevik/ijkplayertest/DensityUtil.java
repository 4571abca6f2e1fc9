/*
 * Converts dp to whole pixels by scaling with the screen density and rounding, so 3 dp at density
 * 1.5 gives 5 px.
 */
package com.raltevik.ijkplayertest;

import android.content.Context;

/**
 * dp 转 px
 */
public class DensityUtil {

    public static int dip2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

// Stand-in for Umeng's MobclickAgent (not on Maven Central): accepts the page calls; sends no statistics.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}

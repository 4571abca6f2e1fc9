/*
 * Makes an activity's status bar translucent on API 19 and above so content draws behind it; older
 * versions are left unchanged.
 */
package com.raltevik.stumusic.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * 页面初始化：状态栏透明，内容延伸到状态栏下（调用方按状态栏高度给 Toolbar 留出 padding）
 */
public class ActivityInitializer {

    public static void init(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}

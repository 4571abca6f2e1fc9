// Stand-in for Tencent Bugly's CrashReport (not on Maven Central): accepts the set-up call; reports nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}

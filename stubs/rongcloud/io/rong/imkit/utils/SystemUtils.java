// Stand-in for RongCloud IMKit's SystemUtils (RongCloud IM can't be had).
package io.rong.imkit.utils;

import android.app.ActivityManager;
import android.content.Context;

public class SystemUtils {
    /** The name of this process, found by its pid among the running app processes; null if absent. */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) return info.processName;
        }
        return null;
    }
}

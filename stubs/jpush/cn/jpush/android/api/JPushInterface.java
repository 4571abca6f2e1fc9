// Stand-in for JPush's JPushInterface (not on Maven Central): accepts the set-up calls; no push service.
// The intent names below are the ones the push service broadcasts to the app's receiver.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}

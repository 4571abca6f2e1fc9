/*
 * Handles two JPush broadcasts. For a received custom message, it builds a Push with the saved
 * userId and the message id, stores it on the application, and raises the launcher badge using a
 * counter kept in ConfigPrefs. For an opened notification, it starts PushTestAct with the alert
 * text in the "test" extra. Other actions do nothing.
 */
package com.raltevik.stumusic.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.Push;
import com.raltevik.stumusic.ui.PushTestAct;
import com.raltevik.stumusic.util.ConfigPrefs;

import cn.jpush.android.api.JPushInterface;
import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 推送接收：收到消息时记下推送并在桌面角标计数，点开通知时显示推送内容
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Push push = new Push();
            push.setUserId(ConfigPrefs.getString("userId"));
            // The message id is set only when present; otherwise the Push keeps its default.
            if (intent.getStringExtra(JPushInterface.EXTRA_MSG_ID) != null) {
                push.setRequestId(intent.getStringExtra(JPushInterface.EXTRA_MSG_ID));
            }
            ((MyApp) context.getApplicationContext()).setPush(push);
            // E.g. a stored 2 becomes 3, is written back, and the badge shows 3.
            int count = ConfigPrefs.getInt("pushCount", 0) + 1;
            ConfigPrefs.putInt("pushCount", count);
            ShortcutBadger.applyCount(context, count);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Intent i = new Intent(context, PushTestAct.class);
            i.putExtra("test", intent.getStringExtra(JPushInterface.EXTRA_ALERT));
            // Needed when an activity is started from a receiver's context rather than from an
            // activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }
}

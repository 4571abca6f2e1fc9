/*
 * Drives the logged-in app through its chat and push paths. Each test starts from login(), which
 * returns TabAct, and follows each newly started screen with next(). waitFor polls until work that
 * finishes later has landed: the IM connection, the picker's people, the group name. Push messages
 * are simulated by broadcasting JPush intents to the application and settling, then reading the
 * counter kept in ConfigPrefs. Two local helpers back the checks: clickRow lays out the picker's
 * list so a row is bound before tapping it, and texts gathers the text of every TextView under a
 * view.
 */
package com.raltevik.stumusic;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltevik.stumusic.bean.MySection;
import com.raltevik.stumusic.classes.ClassesTest;
import com.raltevik.stumusic.rongcloud.ChatExtensionModule;
import com.raltevik.stumusic.ui.PushTestAct;
import com.raltevik.stumusic.ui.chat.StartChatAct;
import com.raltevik.stumusic.ui.myclass.MyClassInfoAct;
import com.raltevik.stumusic.ui.tab.TabAct;
import com.raltevik.stumusic.util.ConfigPrefs;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.stub.StandInConversationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The IM connection made at login, the chat picker, and push messages. */
public class ChatTest extends AppTestBase {

    @Test
    public void pickerListsTeachersAndClassmatesAndOpensAConversation() {
        TabAct tab = login();
        // The IM connection is made after login returns, so the current user id is polled until it
        // matches the logged-in account.
        waitFor("IM connected", () -> "1001".equals(RongIM.getInstance().getCurrentUserId()));
        // The first registered extension module must be the app's own ChatExtensionModule.
        assertTrue(RongExtensionManager.getInstance().getExtensionModules().get(0) instanceof ChatExtensionModule);

        tab.findViewById(R.id.rb_msg).performClick();
        ((Toolbar) tab.findViewById(R.id.toobar)).getMenu().performIdentifierAction(R.id.start_chat, 0);
        StartChatAct chat = next(tab, StartChatAct.class);
        BaseRefreshView<MySection> view = (BaseRefreshView<MySection>) chat.findViewById(R.id.bfv_recycle);
        // The picker fills its list after a load, so the test waits for the first rows before
        // reading them.
        waitFor("people", () -> !view.getDataList().isEmpty());
        List<MySection> rows = view.getDataList();
        int classmate = -1;
        for (int i = 0; i < rows.size(); i++) {
            MySection row = rows.get(i);
            // The header check comes first because header rows are never asked for a user id; no
            // person row may be the logged-in user 1001.
            assertFalse("oneself listed", !row.isHeader && "1001".equals(row.t.getUserId()));
            // classmate stays -1 if no row has that name, and clickRow would then fail on a
            // missing view holder.
            if (!row.isHeader && "李小红".equals(row.t.getUserName())) {
                classmate = i;
            }
        }
        // The expected order is a class header first, then its teacher directly under it.
        assertTrue(rows.get(0).isHeader);
        assertEquals("钢琴一班", rows.get(0).header);
        assertEquals("陈老师", rows.get(1).t.getUserName());

        clickRow(view, classmate);
        StandInConversationActivity conversation = next(chat, StandInConversationActivity.class);
        // The conversation is opened for the classmate's user id, 1002, passed as the target
        // extra.
        assertEquals("1002", conversation.getIntent().getStringExtra(StandInConversationActivity.EXTRA_TARGET_ID));
        assertTrue(texts(conversation.getWindow().getDecorView()).contains("李小红"));
    }

    @Test
    public void aClassGroupChatShowsTheClassNameFromTheBackend() {
        TabAct tab = login();
        MyClassInfoAct act = ClassesTest.openClass(tab, "3001", MyClassInfoAct.class);
        act.findViewById(R.id.iv_class_more).performClick();
        act.findViewById(R.id.iv_class_group).performClick();
        StandInConversationActivity conversation = next(act, StandInConversationActivity.class);
        waitFor("group name", () -> texts(conversation.getWindow().getDecorView()).contains("钢琴一班"));
    }

    @Test
    public void aPushMessageIsCountedAndOpensItsText() {
        TabAct tab = login();
        // A received custom message with id m1 should raise the stored push count from 0 to 1.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MSG_ID, "m1").putExtra(JPushInterface.EXTRA_MESSAGE, "明天交作业"));
        settle();
        assertEquals(1, ConfigPrefs.getInt("pushCount", 0));

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_ALERT, "明天交作业"));
        settle();
        // Opening the notification starts PushTestAct from the application context, so the intent
        // is taken from the application's shadow rather than from an activity.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PushTestAct.class.getName(), opened.getComponent().getClassName());
        // Robolectric only records started activities, so the captured intent is used to build and
        // set up PushTestAct by hand.
        PushTestAct push = org.robolectric.Robolectric.buildActivity(PushTestAct.class, opened).setup().get();
        assertEquals("明天交作业", text(push, R.id.tv_push));
        // the badge is cleared on the next resume of a screen
        assertEquals(0, ConfigPrefs.getInt("pushCount", 0));
    }

    private static void clickRow(BaseRefreshView<?> view, int position) {
        // The picker's RecyclerView is taken to be the first child of the refresh layout.
        RecyclerView list = (RecyclerView) view.swipeRefreshLayout.getChildAt(0);
        list.scrollToPosition(position);
        // An exact 480 by 4000 layout after scrolling binds the wanted row;
        // findViewHolderForAdapterPosition returns null for a row that is not bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Every TextView, buttons included, adds its text plus a newline, so contains() can match one
     * row's text anywhere in the tree.
     */
    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}

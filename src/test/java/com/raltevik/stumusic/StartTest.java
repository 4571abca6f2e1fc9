/*
 * Checks login and what TabAct's four tabs load from the backend. Tests either call login() or
 * build LoginAct directly, then use waitFor to poll until data from the server has arrived.
 * openMessages switches to the message tab and waits until its list has rows and an adapter.
 * position looks a message up by id and is called again after each reload, because a reload can
 * move rows. classList and circle find the refresh views the class and circle pages load into. A
 * location fix given through the baidu.location system property is removed after each test so the
 * next one starts without it.
 */
package com.raltevik.stumusic;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.Msg;
import com.raltevik.stumusic.ui.fragment.MsgFragment;
import com.raltevik.stumusic.ui.login.LoginAct;
import com.raltevik.stumusic.ui.studycircle.fragment.ClassCircleFragment;
import com.raltevik.stumusic.ui.studycircle.fragment.NearCircleFragment;
import com.raltevik.stumusic.ui.tab.TabAct;
import com.raltevik.stumusic.util.ConfigPrefs;
import com.raltevik.stumusic.view.cycleImage.ImageCycleView;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: login, auto-login, and what each of TabAct's four tabs loads. */
public class StartTest extends AppTestBase {

    @After
    public void clearLocation() {
        System.clearProperty("baidu.location");
    }

    @Test
    public void loginShowsEachTabWithTheStandInsData() {
        // Gives this test a location fix, which the nearby circle is checked against further down.
        System.setProperty("baidu.location", "39.915,116.404,北京市东城区");
        TabAct tab = login();
        assertEquals("1001", ((MyApp) tab.getApplication()).getThUserId());
        assertEquals("张小明", ((MyApp) tab.getApplication()).getCurrentUser().getStudentName());

        ImageCycleView banner = (ImageCycleView) tab.findViewById(R.id.icv_banner);
        // The banner's first child is its ViewPager, whose adapter only appears once banner data
        // have arrived; two items are expected.
        waitFor("banner", () -> ((ViewPager) banner.getChildAt(0)).getAdapter() != null);
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        tab.findViewById(R.id.rb_class).performClick();
        // The class radio button moves the main pager to page 1.
        assertEquals(1, tab.mp_main.getCurrentItem());
        // The counters are polled because they fill in separately from the class list; the values
        // carry a unit suffix, so the text is compared whole.
        waitFor("class list", () -> classList(tab).getDataList().size() == 2);
        // homework not handed in and lessons not signed, across the seeded classes
        waitFor("counters", () -> "3个".equals(text(tab, R.id.tv_to_be_completed_homework)));
        assertEquals("2节", text(tab, R.id.tv_to_be_completed_course));

        tab.findViewById(R.id.rb_circle).performClick();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_circle_title).getVisibility());
        waitFor("nearby shares", () -> circle(tab, NearCircleFragment.class).getDataList().size() > 0);
        waitFor("class shares", () -> circle(tab, ClassCircleFragment.class).getDataList().size() > 0);

        tab.findViewById(R.id.rb_msg).performClick();
        // Index 3 of TabAct's fragments is taken to be the message page.
        MsgFragment msg = (MsgFragment) tab.fragments.get(3);
        // The list must hold exactly as many messages as the backend has for user 1001, so other
        // users' messages are left out.
        waitFor("messages", () -> msg.msgList.size() == rows("messages").stream().filter(m -> "1001".equals(m.get("userId"))).count());
        waitFor("unread badge", () -> "3".equals(text(tab, R.id.tv_msg_num)));
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        login.findViewById(R.id.btn_login).performClick();
        // An empty phone field is refused before the password is looked at, so the first click
        // only reports the phone.
        assertEquals("请输入手机号", lastToast());
        ((TextView) login.findViewById(R.id.et_phone)).setText(PHONE);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入密码", lastToast());
        ((TextView) login.findViewById(R.id.et_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        // The wrong password goes to the server, so its refusal toast arrives later and is polled
        // for.
        waitFor("server message", () -> "账号或密码错误".equals(lastToast()));
        // Settling runs any leftover callbacks before checking that no screen was opened and no
        // session was kept.
        settle();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(((MyApp) login.getApplication()).getSessionId());
    }

    @Test
    public void storedAccountLogsInByItself() {
        // With phone and password already stored, LoginAct logs itself in on creation and finishes
        // once TabAct starts.
        ConfigPrefs.putString2("phone", PHONE);
        ConfigPrefs.putString2("psw", PASSWORD);
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        awaitNext(login, TabAct.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void tappingAnUnreadMessageMarksItRead() {
        TabAct tab = login();
        MsgFragment msg = openMessages(tab);
        int position = position(msg, "7003");
        shadowOf(msg.lv_show).performItemClick(position);
        // Tapping marks the message read in the backend (status 2), and the list row must then
        // show the same status.
        waitFor("read", () -> Integer.valueOf(2).equals(row("messages", "7003").get("status")));
        // The row is looked up by id again because the reload can change its position.
        waitFor("row shows read", () -> msg.msgList.get(position(msg, "7003")).getStatus() == 2);
        // a type 6 message opens the course screen of its class
        assertEquals("com.raltevik.stumusic.ui.me.MyCourseAct", shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agreeingToAnInvitationJoinsTheClass() {
        TabAct tab = login();
        MsgFragment msg = openMessages(tab);
        ListView list = msg.lv_show;
        int position = position(msg, "7004");
        // The adapter builds a fresh row view, and the agree button inside it is clicked.
        list.getAdapter().getView(position, null, list).findViewById(R.id.btn_my_class_apply_agree).performClick();
        waitFor("agreed", () -> msg.msgList.get(position(msg, "7004")).getStatus() == 1);
        // A fresh row is built again so its visibility reflects the status after the reload.
        View row = list.getAdapter().getView(position(msg, "7004"), null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_my_class_apply_status).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ll_my_class_apply_btn).getVisibility());
        tab.findViewById(R.id.rb_class).performClick();
        // onRefresh is called directly to reload the class list, which should grow from two
        // classes to three.
        classList(tab).onRefresh();
        waitFor("joined class listed", () -> classList(tab).getDataList().size() == 3);
    }

    @Test
    public void editModeDeletesTheCheckedMessages() {
        TabAct tab = login();
        MsgFragment msg = openMessages(tab);
        ListView list = msg.lv_show;
        // A long press enters edit mode with message 7001 checked; an ordinary click in edit mode
        // then checks 7002 as well.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position(msg, "7001"), 0);
        assertTrue(tab.editMode);
        list.getOnItemClickListener().onItemClick(list, null, position(msg, "7002"), 0);
        assertEquals("已选择2条", text(tab, R.id.tv_name));
        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) tab.findViewById(R.id.toobar);
        toolbar.getMenu().performIdentifierAction(R.id.delete, 0);
        waitFor("deleted", () -> row("messages", "7001") == null && row("messages", "7002") == null);
        // Once the list reloads, 7001 is no longer found (position returns -1) and edit mode has
        // ended.
        waitFor("list reloaded", () -> position(msg, "7001") < 0 && !tab.editMode);
        assertEquals("消息", text(tab, R.id.tv_name));
    }

    private static MsgFragment openMessages(TabAct tab) {
        tab.findViewById(R.id.rb_msg).performClick();
        MsgFragment msg = (MsgFragment) tab.fragments.get(3);
        waitFor("messages", () -> msg.msgList.size() > 0 && msg.lv_show.getAdapter() != null);
        return msg;
    }

    /**
     * Linear scan by message id; -1 means the message is not in the current list.
     */
    private static int position(MsgFragment msg, String id) {
        for (int i = 0; i < msg.msgList.size(); i++) {
            Msg m = msg.msgList.get(i);
            if (id.equals(m.getId())) {
                return i;
            }
        }
        return -1;
    }

    private static BaseRefreshView<?> classList(TabAct tab) {
        return (BaseRefreshView<?>) tab.findViewById(R.id.bfv_class);
    }

    /**
     * A circle fragment's view is either the refresh view itself or contains one under
     * bfv_recycle; fragments without a view are skipped, and an AssertionError is thrown when no
     * match is shown.
     */
    private static BaseRefreshView<?> circle(TabAct tab, Class<? extends Fragment> type) {
        for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView() instanceof BaseRefreshView ? (BaseRefreshView<?>) f.getView()
                        : (BaseRefreshView<?>) f.getView().findViewById(R.id.bfv_recycle);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }
}

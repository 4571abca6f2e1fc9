package com.raltevik.stumusic.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltevik.stumusic.AppTestBase;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.ui.tab.TabAct;
import com.raltevik.stumusic.view.popup.CheckInPopup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the "me" tests share: toolbar menus, popups and dialogs, results handed back. */
public abstract class MeTestBase extends AppTestBase {
    /** Taps a toolbar menu item (TabAct's and the BaseBackAct screens' toolbar "toobar"). */
    static void menu(Activity act, int id) {
        ((Toolbar) act.findViewById(R.id.toobar)).getMenu().performIdentifierAction(id, 0);
    }

    /** Logs in and closes the day's check-in. */
    static TabAct start() {
        TabAct tab = login();
        awaitPopup(tab, CheckInPopup.class).dismiss();
        return tab;
    }

    /** The logged-in student's row in the stand-in. */
    static Map<String, Object> me() {
        return row("students", "1001");
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Waits until the screen shows a popup of that class. */
    static <T extends PopupWindow> T awaitPopup(Activity owner, Class<T> cls) {
        waitFor(cls.getSimpleName(), () -> cls.isInstance(popup()) && popup().isShowing()
                && popup().getContentView().getContext() == owner);
        return cls.cast(popup());
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The activity `from` started, kept in its controller (to pause and resume it later). */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Hands the finished screen's result back to the screen that started it for a result. */
    static void back(Activity from, Activity finished) {
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }
}

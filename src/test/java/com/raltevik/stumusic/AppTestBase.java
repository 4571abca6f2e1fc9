package com.raltevik.stumusic;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import backend.Backend;

import com.raltevik.stumusic.ui.login.LoginAct;
import com.raltevik.stumusic.ui.tab.TabAct;
import com.raltevik.stumusic.view.popup.CheckInPopup;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Dispatcher;


import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the app's tests: a fresh backend stand-in, logging in through LoginAct, following
 * the screens the app starts, and waiting for replies that arrive on OkHttp's threads.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";

    @Before
    public void resetBackend() {
        Backend.reset();
    }

    /** Requests still running end within this test, so their replies don't reach the next test's app. */
    @After
    public void finishRequests() throws InterruptedException {
        Dispatcher requests = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        for (int i = 0; i < 250 && requests.runningCallsCount() > 0; i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (replies come back on OkHttp's threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lets pending requests finish and their callbacks run. */
    public static void settle() {
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The activity that `from` started, created and resumed as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // the system hands the new screen a copy of the intent, not the caller's object
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return Robolectric.buildActivity(expected, copy).setup().get();
    }

    /** Waits until `from` starts `expected`, then opens it. */
    public static <T extends Activity> T awaitNext(Activity from, Class<T> expected) {
        final Intent[] intent = new Intent[1];
        waitFor(expected.getSimpleName(), () -> (intent[0] = shadowOf(from).peekNextStartedActivity()) != null);
        return next(from, expected);
    }

    /** Text of the last toast the app showed (ToastUtil's custom view or a plain toast). */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        if (view != null && view.findViewById(R.id.toastText) != null) {
            return ((TextView) view.findViewById(R.id.toastText)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Rows of the stand-in's table, as plain maps: the stand-in's classes live outside Robolectric's
     * sandbox, so tests reach its state through java.util types only.
     */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> rows(String table) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object row : Backend.store().table(table)) {
            rows.add((Map<String, Object>) row);
        }
        return rows;
    }

    public static Map<String, Object> row(String table, String id) {
        for (Map<String, Object> row : rows(table)) {
            if (id.equals(String.valueOf(row.get("id")))) {
                return row;
            }
        }
        return null;
    }

    /** Logs in through LoginAct with the seeded student and returns the opened TabAct. */
    public static TabAct login() {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        ((TextView) login.findViewById(R.id.et_phone)).setText(PHONE);
        ((TextView) login.findViewById(R.id.et_password)).setText(PASSWORD);
        boolean signed = LocalDate.now().toString().equals(row("students", "1001").get("signDate"));
        login.findViewById(R.id.btn_login).performClick();
        TabAct tab = awaitNext(login, TabAct.class);
        // the day's first login signs in and then shows the check-in popup: let that finish first
        if (!signed) {
            waitFor("daily check-in", () -> {
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return popup instanceof CheckInPopup && popup.isShowing();
            });
        }
        return tab;
    }
}

package com.raltevik.stumusic.circle;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.raltevik.stumusic.AppTestBase;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.bean.Share;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the circle's tests share: a location fix, and reaching the rows of a list on screen. */
public abstract class CircleSteps extends AppTestBase {
    static final String FIX = "39.915,116.404,北京市东城区";

    @After
    public void clearFix() {
        System.clearProperty("baidu.location");
    }

    /** The first RecyclerView under the view, laid out tall enough to bind every row. */
    static RecyclerView list(View root) {
        RecyclerView rv = find(root, RecyclerView.class);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    static View row(View root, int adapterPosition) {
        return list(root).findViewHolderForAdapterPosition(adapterPosition).itemView;
    }

    /** Ids of the shares a list shows. */
    @SuppressWarnings("unchecked")
    static List<String> ids(View root) {
        List<String> ids = new ArrayList<>();
        for (Object s : ((com.chad.library.adapter.base.BaseQuickAdapter) list(root).getAdapter()).getData()) ids.add(((Share) s).getId());
        return ids;
    }

    static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Taps the sure button of the dialog on screen. */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
    }

    /** Presses back on the child and hands its result to the parent that started it. */
    static void back(Activity child, Activity parent) {
        child.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        result(child, parent);
    }

    static void result(Activity child, Activity parent) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), copy(shadowOf(child).getResultIntent()));
    }

    /** Opens the activity that `from` started with a copy of its intent, as the system passes extras. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        waitFor(type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, copy(intent)).setup().get();
    }

    static Intent copy(Intent intent) {
        if (intent == null) return null;
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    /** A finger tap on a row of a list that listens to touches. */
    static void tap(RecyclerView rv, int adapterPosition) {
        View child = rv.findViewHolderForAdapterPosition(adapterPosition).itemView;
        float x = child.getLeft() + 5, y = child.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}

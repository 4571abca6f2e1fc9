package com.raltevik.stumusic.circle;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltevik.stumusic.AppTestBase;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.Share;
import com.raltevik.stumusic.db.DatabaseHelper;
import com.raltevik.stumusic.ui.SelectImageVideoAct;
import com.raltevik.stumusic.ui.studycircle.StudyCircleAct;
import com.raltevik.stumusic.ui.studycircle.StudyCircleInfoAct;
import com.raltevik.stumusic.ui.studycircle.UploadAct;
import com.raltevik.stumusic.ui.studycircle.fragment.ClassCircleFragment;
import com.raltevik.stumusic.ui.tab.TabAct;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the circle's tests share: the device (media store, upload limits), a location fix, screens and their rows. */
public abstract class CircleSteps extends AppTestBase {
    static final String FIX = "39.915,116.404,北京市东城区";

    static MyApp app;

    @Before
    public void device() {
        app = (MyApp) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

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

    /** Whether a shown text view under the view reads the text. */
    static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    static View row(View root, int adapterPosition) {
        return list(root).findViewHolderForAdapterPosition(adapterPosition).itemView;
    }

    /** The view of the tab's circle page. */
    static View page(TabAct tab, Class<? extends Fragment> type) {
        for (Fragment f : tab.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError(type.getSimpleName());
    }

    /** Ids of the shares a list shows. */
    @SuppressWarnings("unchecked")
    static List<String> ids(View root) {
        List<String> ids = new ArrayList<>();
        for (Object s : ((BaseQuickAdapter) list(root).getAdapter()).getData()) ids.add(((Share) s).getId());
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

    /** A file on the device (a copy of a stand-in file) with its row in the media store; returns its path. */
    static String media(Uri table, String seed, String name, long added) throws IOException {
        File f = new File(app.getExternalFilesDir(null), name);
        Files.copy(Paths.get("stubs/server/files", seed), f.toPath());
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, f.getPath());
        v.put(MediaStore.MediaColumns.DATE_ADDED, added);
        app.getContentResolver().insert(table, v);
        return f.getPath();
    }

    /** A recording in the local works, as the singing screen saves it. */
    static void localRecording(String name, String path) {
        DatabaseHelper db = new DatabaseHelper(app);
        db.getWritableDatabase().execSQL("INSERT INTO contact (type,name,path,createtime) VALUES('2',?,?,?)",
                new Object[]{name, path, System.currentTimeMillis()});
        db.close();
    }

    /** StudyCircleAct's upload menu → UploadAct of the given button. */
    static UploadAct upload(StudyCircleAct circle, int button) {
        menu(circle, R.id.add);
        shadowOf(circle.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        return awaitNext(circle, UploadAct.class);
    }

    /** Opens the share detail `from` started, once its likes row has come. */
    static StudyCircleInfoAct detail(Activity from) {
        StudyCircleInfoAct info = awaitNext(from, StudyCircleInfoAct.class);
        waitFor("the likes", () -> list(decor(info)).getAdapter().getItemCount() >= 2);
        return info;
    }

    /** Logs in and opens TabAct's circle tab once its class page has loaded. */
    static TabAct circleTab() {
        TabAct tab = login();
        tab.mp_main.setCurrentItem(2);
        waitFor("the class circle", () -> !ids(page(tab, ClassCircleFragment.class)).isEmpty());
        return tab;
    }

    /** TabAct's circle tab → its menu → StudyCircleAct. */
    static StudyCircleAct circle() {
        TabAct tab = login();
        tab.mp_main.setCurrentItem(2);
        menu(tab, R.id.study_circle);
        return awaitNext(tab, StudyCircleAct.class);
    }

    /** Picks the picker's items at the positions and returns to the screen that opened it. */
    static void pick(Activity from, int... positions) {
        SelectImageVideoAct picker = awaitNext(from, SelectImageVideoAct.class);
        GridView grid = picker.findViewById(R.id.gv_media);
        for (int p : positions) grid.performItemClick(grid.getAdapter().getView(p, null, grid), p, p);
        menu(picker, R.id.select_done);
        result(picker, from);
    }

    static void checkClass(UploadAct upload, int position) {
        waitFor("the classes", () -> upload.findViewById(R.id.rl_select_student).getVisibility() == View.VISIBLE);
        ((CheckBox) row(upload.findViewById(R.id.rv_class), position).findViewById(R.id.cb_class)).setChecked(true);
    }

    /** Taps the item of the screen's toolbar menu. */
    static void menu(Activity a, int item) {
        ((Toolbar) a.findViewById(R.id.toobar)).getMenu().performIdentifierAction(item, 0);
    }
}

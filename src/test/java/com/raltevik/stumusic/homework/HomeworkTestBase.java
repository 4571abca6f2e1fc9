package com.raltevik.stumusic.homework;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raltevik.stumusic.AppTestBase;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.db.DatabaseHelper;
import com.raltevik.stumusic.ui.studycenter.local.LocalWorkAct;
import com.raltevik.stumusic.base.BaseRefreshLoadFragment;
import com.raltevik.stumusic.ui.tab.TabAct;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the homework and course tests: the class tab's buttons and the lists of the tab screens. */
public abstract class HomeworkTestBase extends AppTestBase {

    /** Logs in, goes to the class tab and taps one of its buttons (btn_to_be_completed_homework / _course). */
    static <T extends Activity> T openFromClassTab(int button, Class<T> screen) {
        TabAct tab = login();
        tab.mp_main.setCurrentItem(1);
        settle();
        tab.fragments.get(1).getView().findViewById(button).performClick();
        return awaitNext(tab, screen);
    }

    /** The list fragment of the given class on a tab screen. */
    static <F extends Fragment> F page(FragmentActivity act, Class<F> cls) {
        waitFor(cls.getSimpleName(), () -> act.getSupportFragmentManager().getFragments().stream().anyMatch(cls::isInstance));
        return cls.cast(act.getSupportFragmentManager().getFragments().stream().filter(cls::isInstance).findFirst().get());
    }

    /** The text of one view in each row of the fragment's list (waits for the list's first reply). */
    static List<String> rowTexts(BaseRefreshLoadFragment f, int textId) {
        waitFor("list of " + f.getClass().getSimpleName(), () -> f.lv_show.getAdapter() != null
                || f.tv_nodata.getVisibility() == View.VISIBLE);
        settle();
        List<String> texts = new ArrayList<>();
        ListView lv = f.lv_show;
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            texts.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Taps row i of the fragment's list. */
    static void tapRow(BaseRefreshLoadFragment f, int i) {
        ListView lv = f.lv_show;
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
    }

    /** Taps an item of the screen's toolbar menu. */
    static void menu(Activity act, int itemId) {
        ((android.support.v7.widget.Toolbar) act.findViewById(R.id.toobar)).getMenu().performIdentifierAction(itemId, 0);
    }

    /** A local recording as the app's own recording save leaves it: a file and a row in the contact table. */
    static File seedRecording(String name, byte[] bytes) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".wav");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("insert into contact (type,name,path,createtime) values('2',?,?,?)",
                new Object[]{name, file.getAbsolutePath(), System.currentTimeMillis()});
        db.close();
        return file;
    }

    /** Taps the homework's file field, picks the first local recording and hands the pick back. */
    static void pickLocalWork(Activity undone) {
        undone.findViewById(R.id.tv_update_homework).performClick();
        Intent started = shadowOf(undone).peekNextStartedActivity();
        LocalWorkAct local = awaitNext(undone, LocalWorkAct.class);
        ((ListView) local.findViewById(R.id.lv_work)).performItemClick(null, 0, 0);
        shadowOf(undone).receiveResult(started, shadowOf(local).getResultCode(), shadowOf(local).getResultIntent());
    }
}

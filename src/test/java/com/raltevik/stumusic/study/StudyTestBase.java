package com.raltevik.stumusic.study;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.raltevik.stumusic.AppTestBase;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.robolectric.Shadows.shadowOf;

/** Steps the study centre's tests share. */
abstract class StudyTestBase extends AppTestBase {

    /** Lets the app's delayed steps (e.g. the analysis shown 500 ms after an answer) run. */
    static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Returns to a screen that stayed under the ones opened from it (its onResume runs again). */
    static void back(Activity activity) {
        getInstrumentation().callActivityOnPause(activity);
        getInstrumentation().callActivityOnResume(activity);
    }

    /** The row view at a position of a refresh view's list. */
    static View item(BaseRefreshView<?> list, int position) {
        RecyclerView rv = null;
        for (int i = 0; rv == null; i++)
            if (list.swipeRefreshLayout.getChildAt(i) instanceof RecyclerView) rv = (RecyclerView) list.swipeRefreshLayout.getChildAt(i);
        // tall enough for every row to be bound
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Presses "确定" on the dialog shown last. */
    static void sure() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_sure).performClick();
    }
}

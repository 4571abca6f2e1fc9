/*
 * Assigns the list screen's three bound views from a layout by required id lookup, which throws if
 * one is missing, and clears them again in unbind.
 */
package com.raltevik.stumusic.ui.studycenter.daily;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;

public class ExamListAct_ViewBinding<T extends ExamListAct> implements Unbinder {
    protected  T target;

    @UiThread
    public ExamListAct_ViewBinding(T target, View source) {
        this.target = target;
        target.lv_show = Utils.findRequiredViewAsType(source, R.id.lv_show, "field 'lv_show'", ListView.class);
        target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tv_nodata'", TextView.class);
        target.rl_error = Utils.findRequiredViewAsType(source, R.id.rl_error, "field 'rl_error'", RelativeLayout.class);

    }

    /**
     * After the first call target is null, so a second unbind throws IllegalStateException.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.lv_show = null;
        target.tv_nodata = null;
        target.rl_error = null;

        this.target = null;
    }
}

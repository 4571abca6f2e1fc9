/*
 * Wires MyShareAct's refresh list field to the view with id bfv_recycle, failing at bind time if
 * it is missing or of another type; unbind clears the field and the target.
 */
package com.raltevik.stumusic.ui.studycircle;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;

public class MyShareAct_ViewBinding<T extends MyShareAct> implements Unbinder {
    protected T target;

    @UiThread
    public MyShareAct_ViewBinding(T target, View source) {
        this.target = target;

        target.refreshView = Utils.findRequiredViewAsType(source, R.id.bfv_recycle, "field 'refreshView'", BaseRefreshView.class);
    }

    @Override
    public void unbind() {
        // Guarded by the null check so a second unbind does nothing.
        if (target != null) {
            target.refreshView = null;
            target = null;
        }
    }
}

/*
 * Sets ClassCircleFragment.refreshView from the view with id bfv_recycle, throwing if it is absent
 * or of another type. unbind reverses this.
 */
package com.raltevik.stumusic.ui.studycircle.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;

public class ClassCircleFragment_ViewBinding<T extends ClassCircleFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ClassCircleFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.refreshView = Utils.findRequiredViewAsType(source, R.id.bfv_recycle, "field 'refreshView'", BaseRefreshView.class);
    }

    @Override
    public void unbind() {
        // Clears both references, so a second unbind does nothing.
        if (target != null) {
            target.refreshView = null;
            target = null;
        }
    }
}

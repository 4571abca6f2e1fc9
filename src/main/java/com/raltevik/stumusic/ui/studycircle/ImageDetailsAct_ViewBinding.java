/*
 * Wires ImageDetailsAct's pager, counter text and toolbar fields to views found by id under the
 * given root. Utils.findRequiredViewAsType fails at bind time if a view is missing or has the
 * wrong type, and unbind clears the fields and the target.
 */
package com.raltevik.stumusic.ui.studycircle;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.view.Tab.MyViewPager;

public class ImageDetailsAct_ViewBinding<T extends ImageDetailsAct> implements Unbinder {
    protected T target;

    @UiThread
    public ImageDetailsAct_ViewBinding(T target, View source) {
        this.target = target;

        target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", MyViewPager.class);
        target.page_text = Utils.findRequiredViewAsType(source, R.id.page_text, "field 'page_text'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toobar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        // The null check lets unbind be called more than once; only the first call clears the
        // fields.
        if (target != null) {
            target.view_pager = null;
            target.page_text = null;
            target.toolbar = null;
            target = null;
        }
    }
}

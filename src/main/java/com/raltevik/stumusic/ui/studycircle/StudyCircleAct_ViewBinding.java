/*
 * Wires StudyCircleAct's tab strip and pager fields to the views with ids tab_study_circle and
 * view_study_circle under the given root, failing at bind time if either is missing or of the
 * wrong type. unbind clears both fields and drops the target reference.
 */
package com.raltevik.stumusic.ui.studycircle;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;

public class StudyCircleAct_ViewBinding<T extends StudyCircleAct> implements Unbinder {
    protected T target;

    @UiThread
    public StudyCircleAct_ViewBinding(T target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_study_circle, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_study_circle, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        // The null check makes repeat calls harmless, because target is cleared on the first call.
        if (target != null) {
            target.tabLayout = null;
            target.viewPager = null;
            target = null;
        }
    }
}

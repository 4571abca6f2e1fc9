/*
 * ButterKnife binding for MyCourseAct. The constructor finds the TabLayout and ViewPager in the
 * source view and assigns them. unbind clears both fields and the target, so calling it a second
 * time throws IllegalStateException. The activity calls ButterKnife.bind only after its first
 * class load, so these fields stay null until then.
 */
package com.raltevik.stumusic.ui.me;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;

public class MyCourseAct_ViewBinding<T extends MyCourseAct> implements Unbinder {
  protected T target;

  @UiThread
  public MyCourseAct_ViewBinding(T target, View source) {
    this.target = target;

    // Both ids must exist in the layout with these types, or the bind fails.
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tab_layout = null;
    target.view_pager = null;

    this.target = null;
  }
}

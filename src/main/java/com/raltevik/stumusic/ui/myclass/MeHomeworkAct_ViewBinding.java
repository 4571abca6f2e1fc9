/*
 * Fills MeHomeworkAct's tab_layout and view_pager fields from the given root view and clears them
 * on unbind. Both lookups are required, so a layout that lacks either id or holds another view
 * type fails in the constructor. A repeated unbind returns early once target is null.
 */
package com.raltevik.stumusic.ui.myclass;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;

public class MeHomeworkAct_ViewBinding<T extends MeHomeworkAct> implements Unbinder {
  protected T target;

  @UiThread
  public MeHomeworkAct_ViewBinding(T target, View source) {
    this.target = target;

    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      return;
    }

    target.tab_layout = null;
    target.view_pager = null;

    this.target = null;
  }
}

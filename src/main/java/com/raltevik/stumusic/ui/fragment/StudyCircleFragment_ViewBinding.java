/*
 * Binds the three annotated views of a StudyCircleFragment from its inflated layout and clears
 * them again on unbind. The constructor fails if a required view is missing or has the wrong type,
 * and unbind drops the target so a second call does nothing.
 */
package com.raltevik.stumusic.ui.fragment;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;

public class StudyCircleFragment_ViewBinding<T extends StudyCircleFragment> implements Unbinder {
  protected T target;

  @UiThread
  public StudyCircleFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup names the field so a missing or mistyped view gives a clear error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_study_circle, "field 'viewPager'", ViewPager.class);
    target.fl_new_comment = Utils.findRequiredViewAsType(source, R.id.fl_new_comment, "field 'fl_new_comment'", FrameLayout.class);
    target.tv_new_comment = Utils.findRequiredViewAsType(source, R.id.tv_new_comment, "field 'tv_new_comment'", TextView.class);
  }

  @Override
  public void unbind() {
    // Returns early if already unbound.
    if (target == null) {
      return;
    }
    target.viewPager = null;
    target.fl_new_comment = null;
    target.tv_new_comment = null;
    target = null;
  }
}

/*
 * Connects ClassFragment's two count labels and its class list to views under a given root, then
 * clears them on unbind. The constructor looks up R.id.tv_to_be_completed_homework,
 * R.id.tv_to_be_completed_course and R.id.bfv_class, and fails if any of them is missing or of
 * another type. unbind nulls all three fields and the target, so a second call throws
 * IllegalStateException.
 */
package com.raltevik.stumusic.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;

public class ClassFragment_ViewBinding<T extends ClassFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ClassFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_to_be_completed_homework = Utils.findRequiredViewAsType(source, R.id.tv_to_be_completed_homework, "field 'tv_to_be_completed_homework'", TextView.class);
    target.tv_to_be_completed_course = Utils.findRequiredViewAsType(source, R.id.tv_to_be_completed_course, "field 'tv_to_be_completed_course'", TextView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.bfv_class, "field 'refreshView'", BaseRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_to_be_completed_homework = null;
    target.tv_to_be_completed_course = null;
    target.refreshView = null;

    this.target = null;
  }
}

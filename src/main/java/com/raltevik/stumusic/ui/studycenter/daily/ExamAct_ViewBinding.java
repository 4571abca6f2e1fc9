/*
 * Binds ExamAct's two text views by id with a type check, and unbind clears them.
 * ButterKnife.bind(this) in ExamAct finds this class by its name.
 */
package com.raltevik.stumusic.ui.studycenter.daily;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;

public class ExamAct_ViewBinding<T extends ExamAct> implements Unbinder {
  protected T target;

  @UiThread
  public ExamAct_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.tv_str = Utils.findRequiredViewAsType(source, R.id.tv_str, "field 'tv_str'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_num = null;
    target.tv_str = null;

    this.target = null;
  }
}

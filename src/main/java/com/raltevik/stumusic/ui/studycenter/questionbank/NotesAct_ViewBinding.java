/*
 * Assigns the view with id bfv_recycle to NotesAct.refreshView and clears it on unbind. A missing
 * view or one of another type makes the constructor fail. A second unbind throws, because the
 * first one nulls the target.
 */
package com.raltevik.stumusic.ui.studycenter.questionbank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;

public class NotesAct_ViewBinding<T extends NotesAct> implements Unbinder {
  protected T target;

  @UiThread
  public NotesAct_ViewBinding(T target, View source) {
    this.target = target;

    target.refreshView = Utils.findRequiredViewAsType(source, R.id.bfv_recycle, "field 'refreshView'", BaseRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshView = null;

    this.target = null;
  }
}

/*
 * Binds the expenses screen's refresh view, found by the bfv_recycle id, into the activity's
 * refreshView field and clears it on unbind. unbind nulls the field and then the target, so later
 * calls return at once.
 */
package com.raltevik.stumusic.ui.myclass;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;

public class ExpensesRecordAct_ViewBinding<T extends ExpensesRecordAct> implements Unbinder {
  protected T target;

  @UiThread
  public ExpensesRecordAct_ViewBinding(T target, View view) {
    this.target = target;

    target.refreshView = Utils.findRequiredViewAsType(view, R.id.bfv_recycle, "field 'refreshView'", BaseRefreshView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      return;
    }
    target.refreshView = null;
    this.target = null;
  }
}

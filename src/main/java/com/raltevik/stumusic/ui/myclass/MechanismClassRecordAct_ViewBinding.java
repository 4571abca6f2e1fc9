/*
 * Fills MechanismClassRecordAct's refreshView from the view with id bfv_recycle and nulls it on
 * unbind. Construction fails if that view is absent or is not a BaseRefreshView, and a second
 * unbind returns early.
 */
package com.raltevik.stumusic.ui.myclass;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;

public class MechanismClassRecordAct_ViewBinding<T extends MechanismClassRecordAct> implements Unbinder {
  protected T target;

  @UiThread
  public MechanismClassRecordAct_ViewBinding(T target, View source) {
    this.target = target;

    target.refreshView = Utils.findRequiredViewAsType(source, R.id.bfv_recycle, "field 'refreshView'", BaseRefreshView.class);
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

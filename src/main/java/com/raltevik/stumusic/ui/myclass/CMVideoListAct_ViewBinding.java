/*
 * Butter Knife binding that finds the refresh list by the bfv_recycle id in the source view and
 * assigns it to the target's refreshView. unbind nulls the field and the target, and a repeated
 * unbind just returns.
 */
package com.raltevik.stumusic.ui.myclass;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;

public class CMVideoListAct_ViewBinding<T extends CMVideoListAct> implements Unbinder {
  protected T target;

  @UiThread
  public CMVideoListAct_ViewBinding(T target, View source) {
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

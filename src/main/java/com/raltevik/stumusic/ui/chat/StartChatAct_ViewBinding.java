/*
 * Connects StartChatAct.refreshView to the R.id.bfv_recycle view under a given root, and clears it
 * again on unbind. The constructor fails if that view is missing or is not a BaseRefreshView.
 * unbind may run once; a second call throws IllegalStateException.
 */
package com.raltevik.stumusic.ui.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;

public class StartChatAct_ViewBinding<T extends StartChatAct> implements Unbinder {
  protected T target;

  @UiThread
  public StartChatAct_ViewBinding(T target, View source) {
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

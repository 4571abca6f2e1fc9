/*
 * Connects MainFragment.cycleView to the R.id.icv_banner view under a given root, and clears it on
 * unbind. A missing view, or one of the wrong type, makes the constructor fail. Calling unbind
 * twice throws IllegalStateException.
 */
package com.raltevik.stumusic.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.view.cycleImage.ImageCycleView;

public class MainFragment_ViewBinding<T extends MainFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MainFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.cycleView = Utils.findRequiredViewAsType(source, R.id.icv_banner, "field 'cycleView'", ImageCycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cycleView = null;

    this.target = null;
  }
}

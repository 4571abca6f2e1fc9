/*
 * Copies the views with ids wv_web, pb_load and rl_web from a source view into the target
 * activity's fields, failing when one is missing or of the wrong type. unbind nulls them again.
 */
package com.raltevik.stumusic.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.view.VideoEnabledWebView;

public class CommonWebAct_ViewBinding<T extends CommonWebAct> implements Unbinder {
  protected T target;

  @UiThread
  public CommonWebAct_ViewBinding(T target, View source) {
    this.target = target;

    target.wv_web = Utils.findRequiredViewAsType(source, R.id.wv_web, "field 'wv_web'", VideoEnabledWebView.class);
    target.pb_load = Utils.findRequiredViewAsType(source, R.id.pb_load, "field 'pb_load'", ProgressBar.class);
    target.rl_web = Utils.findRequiredViewAsType(source, R.id.rl_web, "field 'rl_web'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wv_web = null;
    target.pb_load = null;
    target.rl_web = null;

    this.target = null;
  }
}

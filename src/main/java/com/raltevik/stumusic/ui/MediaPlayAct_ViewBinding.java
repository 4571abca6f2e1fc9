/*
 * Looks up the required cp_view in the source view and assigns it to the target activity's field.
 * unbind clears that field and throws when it has already run.
 */
package com.raltevik.stumusic.ui;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.view.coustomview.CustomPlayerView;

public class MediaPlayAct_ViewBinding<T extends MediaPlayAct> implements Unbinder {
  protected T target;

  @UiThread
  public MediaPlayAct_ViewBinding(T target, View source) {
    this.target = target;

    target.cp_view = Utils.findRequiredViewAsType(source, R.id.cp_view, "field 'cp_view'", CustomPlayerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cp_view = null;

    // Nulling target is what makes a repeated unbind throw.
    this.target = null;
  }
}

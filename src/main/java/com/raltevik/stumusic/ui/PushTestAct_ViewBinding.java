/*
 * Binds the required tv_push TextView from the source view into the target activity. unbind nulls
 * it and throws when called a second time.
 */
package com.raltevik.stumusic.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;

public class PushTestAct_ViewBinding<T extends PushTestAct> implements Unbinder {
  protected T target;

  @UiThread
  public PushTestAct_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with an exception naming the field when the id is missing or is not a TextView.
    target.tv_push = Utils.findRequiredViewAsType(source, R.id.tv_push, "field 'tv_push'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_push = null;

    this.target = null;
  }
}

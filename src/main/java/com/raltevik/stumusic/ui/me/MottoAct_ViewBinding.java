/*
 * ButterKnife binding for MottoAct's motto EditText. The constructor finds the field in the source
 * view and assigns it. unbind clears the field and the target, so a second unbind throws
 * IllegalStateException.
 */
package com.raltevik.stumusic.ui.me;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;

public class MottoAct_ViewBinding<T extends MottoAct> implements Unbinder {
  protected T target;

  @UiThread
  public MottoAct_ViewBinding(T target, View source) {
    this.target = target;

    // The layout must contain this id as an EditText, or the bind fails here.
    target.et_motto = Utils.findRequiredViewAsType(source, R.id.et_motto, "field 'et_motto'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_motto = null;

    this.target = null;
  }
}

/*
 * ButterKnife binding for ModifyNameAct. The constructor finds the name EditText in the source
 * view and stores it on the activity, and unbind sets it back to null. Because target is cleared
 * at the end, a second unbind throws IllegalStateException.
 */
package com.raltevik.stumusic.ui.me;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;

public class ModifyNameAct_ViewBinding<T extends ModifyNameAct> implements Unbinder {
  protected T target;

  @UiThread
  public ModifyNameAct_ViewBinding(T target, View source) {
    this.target = target;

    // Fails at bind time if the layout has no view with this id or if that view is not an
    // EditText.
    target.et_modify_name = Utils.findRequiredViewAsType(source, R.id.et_modify_name, "field 'et_modify_name'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_modify_name = null;

    this.target = null;
  }
}

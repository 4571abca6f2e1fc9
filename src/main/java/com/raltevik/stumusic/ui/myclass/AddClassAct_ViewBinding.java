/*
 * Butter Knife binding that looks up the class-number EditText by id in the source view and
 * assigns it to the target activity's field. unbind clears the field and the target.
 */
package com.raltevik.stumusic.ui.myclass;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;

public class AddClassAct_ViewBinding<T extends AddClassAct> implements Unbinder {
  protected T target;

  @UiThread
  public AddClassAct_ViewBinding(T target, View source) {
    this.target = target;

    target.et_class_no = Utils.findRequiredViewAsType(source, R.id.et_class_no, "field 'et_class_no'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unlike bindings that throw on a repeated unbind, a second call here just returns.
    if (target == null) {
      return;
    }
    target.et_class_no = null;
    this.target = null;
  }
}

/*
 * ButterKnife binding for ModifySexAct. The constructor looks up the radio group and both radio
 * buttons in the source view and assigns them to the activity's fields. unbind nulls all three
 * fields and then its own target, so calling it twice throws IllegalStateException. The three
 * lookups run in order, and any id missing from the layout or of the wrong type fails the whole
 * bind.
 */
package com.raltevik.stumusic.ui.me;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;

public class ModifySexAct_ViewBinding<T extends ModifySexAct> implements Unbinder {
  protected T target;

  @UiThread
  public ModifySexAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each view id must exist in the layout with a matching type, or the bind fails here.
    target.rg_modify_sex = Utils.findRequiredViewAsType(source, R.id.rg_modify_sex, "field 'rg_modify_sex'", RadioGroup.class);
    target.rb_modify_male = Utils.findRequiredViewAsType(source, R.id.rb_modify_male, "field 'rb_modify_male'", RadioButton.class);
    target.rb_modify_man = Utils.findRequiredViewAsType(source, R.id.rb_modify_man, "field 'rb_modify_man'", RadioButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rg_modify_sex = null;
    target.rb_modify_male = null;
    target.rb_modify_man = null;

    this.target = null;
  }
}

/*
 * Binds the question bank screen's views. The constructor looks up each of the thirteen annotated
 * fields in the source view by id and casts it to the field's type, and unbind clears them again.
 * ButterKnife.bind(this) in the activity locates this class by its name and passes the window's
 * decor view as the source.
 */
package com.raltevik.stumusic.ui.studycenter.daily;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;

public class ComprehensiveQuestionBankAct_ViewBinding<T extends ComprehensiveQuestionBankAct> implements Unbinder {
  /**
   * Non-null only between construction and unbind. A null value marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public ComprehensiveQuestionBankAct_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.btn_buy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'btn_buy'", Button.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.tv_str = Utils.findRequiredViewAsType(source, R.id.tv_str, "field 'tv_str'", TextView.class);
    target.rg_exam = Utils.findRequiredViewAsType(source, R.id.rg_exam, "field 'rg_exam'", RadioGroup.class);
    target.rb_type_primary = Utils.findRequiredViewAsType(source, R.id.rb_type_primary, "field 'rb_type_primary'", RadioButton.class);
    target.rb_type_intermediate = Utils.findRequiredViewAsType(source, R.id.rb_type_intermediate, "field 'rb_type_intermediate'", RadioButton.class);
    target.rb_type_advanced = Utils.findRequiredViewAsType(source, R.id.rb_type_advanced, "field 'rb_type_advanced'", RadioButton.class);
    target.v_retangle_primary = Utils.findRequiredView(source, R.id.v_retangle_primary, "field 'v_retangle_primary'");
    target.v_retangle_intermediate = Utils.findRequiredView(source, R.id.v_retangle_intermediate, "field 'v_retangle_intermediate'");
    target.v_retangle_advanced = Utils.findRequiredView(source, R.id.v_retangle_advanced, "field 'v_retangle_advanced'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_desc = null;
    target.view_pager = null;
    target.btn_buy = null;
    target.tv_price = null;
    target.tv_num = null;
    target.tv_str = null;
    target.rg_exam = null;
    target.rb_type_primary = null;
    target.rb_type_intermediate = null;
    target.rb_type_advanced = null;
    target.v_retangle_primary = null;
    target.v_retangle_intermediate = null;
    target.v_retangle_advanced = null;

    // Clearing target last is what makes a repeated call fail at the check above.
    this.target = null;
  }
}

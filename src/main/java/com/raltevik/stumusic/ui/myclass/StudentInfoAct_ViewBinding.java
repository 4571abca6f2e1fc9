/*
 * Connects StudentInfoAct's ten annotated view fields to views under a root view and clears them
 * again. Each lookup in the constructor is required and cast to the field's type, failing with the
 * quoted field name when the id is missing or the view has another type. unbind nulls every field
 * and then its own target, so calling it again throws IllegalStateException.
 */
package com.raltevik.stumusic.ui.myclass;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.view.RoundImageView;

public class StudentInfoAct_ViewBinding<T extends StudentInfoAct> implements Unbinder {
  /**
   * Non-null from construction until unbind.
   */
  protected T target;

  @UiThread
  public StudentInfoAct_ViewBinding(T target, View source) {
    this.target = target;

    target.riv_student_head = Utils.findRequiredViewAsType(source, R.id.riv_student_head, "field 'riv_student_head'", RoundImageView.class);
    target.tv_student_name = Utils.findRequiredViewAsType(source, R.id.tv_student_name, "field 'tv_student_name'", TextView.class);
    target.tv_student_bean = Utils.findRequiredViewAsType(source, R.id.tv_student_bean, "field 'tv_student_bean'", TextView.class);
    target.tv_student_xuba = Utils.findRequiredViewAsType(source, R.id.tv_student_xuba, "field 'tv_student_xuba'", TextView.class);
    target.tv_student_age = Utils.findRequiredViewAsType(source, R.id.tv_student_age, "field 'tv_student_age'", TextView.class);
    target.tv_student_sex = Utils.findRequiredViewAsType(source, R.id.tv_student_sex, "field 'tv_student_sex'", TextView.class);
    target.tv_student_profession = Utils.findRequiredViewAsType(source, R.id.tv_student_profession, "field 'tv_student_profession'", TextView.class);
    target.tv_student_motto = Utils.findRequiredViewAsType(source, R.id.tv_student_motto, "field 'tv_student_motto'", TextView.class);
    // Looked up as a Button, so the layout's btn_chat must be a Button or a subclass of it.
    target.btn_chat = Utils.findRequiredViewAsType(source, R.id.btn_chat, "field 'btn_chat'", Button.class);
    target.iv_is_vip = Utils.findRequiredViewAsType(source, R.id.iv_is_vip, "field 'iv_is_vip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.riv_student_head = null;
    target.tv_student_name = null;
    target.tv_student_bean = null;
    target.tv_student_xuba = null;
    target.tv_student_age = null;
    target.tv_student_sex = null;
    target.tv_student_profession = null;
    target.tv_student_motto = null;
    target.btn_chat = null;
    target.iv_is_vip = null;

    // Cleared last so the check above detects reuse.
    this.target = null;
  }
}

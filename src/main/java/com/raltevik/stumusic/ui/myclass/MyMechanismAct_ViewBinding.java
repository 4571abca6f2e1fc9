/*
 * Connects MyMechanismAct's annotated view fields to views under a root view and clears them
 * again. The constructor looks up each id under source and casts it to the field's type, failing
 * with the quoted field name when a view is missing or has another type. unbind nulls each field
 * and then drops its target, so a second unbind throws IllegalStateException.
 */
package com.raltevik.stumusic.ui.myclass;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.view.RoundImageView;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;

public class MyMechanismAct_ViewBinding<T extends MyMechanismAct> implements Unbinder {
  /**
   * Set from construction until unbind; null marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public MyMechanismAct_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required, so the layout must contain all nine ids for the activity to bind.
    target.tv_my_mechanism_num = Utils.findRequiredViewAsType(source, R.id.tv_my_mechanism_num, "field 'tv_my_mechanism_num'", TextView.class);
    target.riv_my_mechanism_head = Utils.findRequiredViewAsType(source, R.id.riv_my_mechanism_head, "field 'riv_my_mechanism_head'", RoundImageView.class);
    target.iv_my_class_bg = Utils.findRequiredViewAsType(source, R.id.iv_my_class_bg, "field 'iv_my_class_bg'", ImageView.class);
    target.tv_my_class_info_name = Utils.findRequiredViewAsType(source, R.id.tv_my_class_info_name, "field 'tv_my_class_info_name'", TextView.class);
    target.tv_my_mechanism_free = Utils.findRequiredViewAsType(source, R.id.tv_my_mechanism_free, "field 'tv_my_mechanism_free'", TextView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.bfv_recycle, "field 'refreshView'", BaseRefreshView.class);
    target.iv_mechanism_tutorial = Utils.findRequiredViewAsType(source, R.id.iv_mechanism_tutorial, "field 'iv_mechanism_tutorial'", ImageView.class);
    target.iv_mechanism_expenses = Utils.findRequiredViewAsType(source, R.id.iv_mechanism_expenses, "field 'iv_mechanism_expenses'", ImageView.class);
    target.iv_mechanism_more = Utils.findRequiredViewAsType(source, R.id.iv_mechanism_more, "field 'iv_mechanism_more'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_my_mechanism_num = null;
    target.riv_my_mechanism_head = null;
    target.iv_my_class_bg = null;
    target.tv_my_class_info_name = null;
    target.tv_my_mechanism_free = null;
    target.refreshView = null;
    target.iv_mechanism_tutorial = null;
    target.iv_mechanism_expenses = null;
    target.iv_mechanism_more = null;

    // Cleared last so the check above catches a repeated call.
    this.target = null;
  }
}

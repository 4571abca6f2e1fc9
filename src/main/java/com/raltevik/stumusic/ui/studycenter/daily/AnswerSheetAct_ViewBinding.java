/*
 * Binds the answer sheet activity's title TextView and GridView fields to views found by id under
 * the given root. unbind clears them again, and a second unbind call throws IllegalStateException.
 */
package com.raltevik.stumusic.ui.studycenter.daily;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;

public class AnswerSheetAct_ViewBinding<T extends AnswerSheetAct> implements Unbinder {
  protected T target;

  @UiThread
  public AnswerSheetAct_ViewBinding(T target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is missing or has
    // another type.
    target.tv_sheet_title = Utils.findRequiredViewAsType(source, R.id.tv_sheet_title, "field 'tv_sheet_title'", TextView.class);
    target.gv_sheet = Utils.findRequiredViewAsType(source, R.id.gv_sheet, "field 'gv_sheet'", GridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_sheet_title = null;
    target.gv_sheet = null;

    this.target = null;
  }
}

/*
 * Binds the content frame, progress bar and counter text of a QuestionInfoAct from a source view
 * and clears them on unbind. Each view is looked up by resource id and expected type, so a missing
 * or mismatched view makes the constructor fail. unbind nulls all three fields and the target, so
 * a second call throws.
 */
package com.raltevik.stumusic.ui.studycenter.questionbank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;

public class QuestionInfoAct_ViewBinding<T extends QuestionInfoAct> implements Unbinder {
  protected T target;

  @UiThread
  public QuestionInfoAct_ViewBinding(T target, View source) {
    // The target is stored first, so unbind can later reach the same fields to clear them.
    this.target = target;

    target.fl_content = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'fl_content'", FrameLayout.class);
    target.pb_question_percent = Utils.findRequiredViewAsType(source, R.id.pb_question_percent, "field 'pb_question_percent'", ProgressBar.class);
    target.tv_question_percent = Utils.findRequiredViewAsType(source, R.id.tv_question_percent, "field 'tv_question_percent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the activity's references to the views.
    target.fl_content = null;
    target.pb_question_percent = null;
    target.tv_question_percent = null;

    this.target = null;
  }
}

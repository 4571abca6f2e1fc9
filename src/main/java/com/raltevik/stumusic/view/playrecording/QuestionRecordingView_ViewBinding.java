/*
 * Connects QuestionRecordingView's recording widgets, a time label, an animation image, the main
 * container and a progress bar, to views found by id under the source view. Each required lookup
 * throws if the id is missing or the view has the wrong type. unbind nulls the four fields and the
 * target, and a repeated call throws.
 */
package com.raltevik.stumusic.view.playrecording;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;

public class QuestionRecordingView_ViewBinding<T extends QuestionRecordingView> implements Unbinder {
  protected T target;

  @UiThread
  public QuestionRecordingView_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_record_time = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tv_record_time'", TextView.class);
    target.iv_record_animation = Utils.findRequiredViewAsType(source, R.id.iv_record_animation, "field 'iv_record_animation'", ImageView.class);
    target.ll_record_main = Utils.findRequiredViewAsType(source, R.id.ll_record_main, "field 'll_record_main'", LinearLayout.class);
    target.pb_record = Utils.findRequiredViewAsType(source, R.id.pb_record, "field 'pb_record'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null target marks a binding that has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_record_time = null;
    target.iv_record_animation = null;
    target.ll_record_main = null;
    target.pb_record = null;

    this.target = null;
  }
}

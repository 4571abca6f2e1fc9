/*
 * Connects a GradedHomeworkAct's view fields to the views in its layout and releases them again.
 * The constructor looks up eleven views by id inside the given root view and stores each in the
 * matching field of the target. unbind sets the same fields back to null and drops the target.
 * Construction must happen before the activity reads those fields, and after unbind they are null
 * again.
 */
package com.raltevik.stumusic.ui.myclass;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.view.playrecording.DailyRecordingView;

public class GradedHomeworkAct_ViewBinding<T extends GradedHomeworkAct> implements Unbinder {
  protected T target;

  @UiThread
  public GradedHomeworkAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: if the id is missing from source or the view has another type, the
    // call fails with an error that names the field given in the string.
    target.prv_recording = Utils.findRequiredViewAsType(source, R.id.prv_recording, "field 'prv_recording'", DailyRecordingView.class);
    target.tv_hw_name = Utils.findRequiredViewAsType(source, R.id.tv_hw_name, "field 'tv_hw_name'", TextView.class);
    target.tv_bean = Utils.findRequiredViewAsType(source, R.id.tv_bean, "field 'tv_bean'", TextView.class);
    target.tv_hw_claim = Utils.findRequiredViewAsType(source, R.id.tv_hw_claim, "field 'tv_hw_claim'", TextView.class);
    target.tv_hw_me = Utils.findRequiredViewAsType(source, R.id.tv_hw_me, "field 'tv_hw_me'", TextView.class);
    target.tv_hw_time = Utils.findRequiredViewAsType(source, R.id.tv_hw_time, "field 'tv_hw_time'", TextView.class);
    target.tv_checkbean = Utils.findRequiredViewAsType(source, R.id.tv_checkbean, "field 'tv_checkbean'", TextView.class);
    target.tv_hw_annotation = Utils.findRequiredViewAsType(source, R.id.tv_hw_annotation, "field 'tv_hw_annotation'", TextView.class);
    target.ratingbar = Utils.findRequiredViewAsType(source, R.id.ratingbar, "field 'ratingbar'", RatingBar.class);
    target.tv_hw_evaluation = Utils.findRequiredViewAsType(source, R.id.tv_hw_evaluation, "field 'tv_hw_evaluation'", TextView.class);
    target.tv_hw_gradedtime = Utils.findRequiredViewAsType(source, R.id.tv_hw_gradedtime, "field 'tv_hw_gradedtime'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and returns without touching the activity.
    if (target == null) {
      return;
    }

    target.prv_recording = null;
    target.tv_hw_name = null;
    target.tv_bean = null;
    target.tv_hw_claim = null;
    target.tv_hw_me = null;
    target.tv_hw_time = null;
    target.tv_checkbean = null;
    target.tv_hw_annotation = null;
    target.ratingbar = null;
    target.tv_hw_evaluation = null;
    target.tv_hw_gradedtime = null;

    this.target = null;
  }
}

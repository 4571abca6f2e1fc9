/*
 * Binds the homework screen's recording view and five text labels from an inflated layout into the
 * given activity's fields, and clears them on unbind. The constructor looks up each view by
 * resource id and checks its type; the quoted field name appears in the failure message if a view
 * is missing. unbind must follow the constructor.
 */
package com.raltevik.stumusic.ui.myclass;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.view.playrecording.DailyRecordingView;

public class CompleteHomeworkAct_ViewBinding<T extends CompleteHomeworkAct> implements Unbinder {
  protected T target;

  @UiThread
  public CompleteHomeworkAct_ViewBinding(T target, View view) {
    this.target = target;

    // Every view here is required, so a layout lacking any of these ids stops the binding at that
    // line.
    target.prv_recording = Utils.findRequiredViewAsType(view, R.id.prv_recording, "field 'prv_recording'", DailyRecordingView.class);
    target.tv_hw_name = Utils.findRequiredViewAsType(view, R.id.tv_hw_name, "field 'tv_hw_name'", TextView.class);
    target.tv_bean = Utils.findRequiredViewAsType(view, R.id.tv_bean, "field 'tv_bean'", TextView.class);
    target.tv_hw_claim = Utils.findRequiredViewAsType(view, R.id.tv_hw_claim, "field 'tv_hw_claim'", TextView.class);
    target.tv_hw_me = Utils.findRequiredViewAsType(view, R.id.tv_hw_me, "field 'tv_hw_me'", TextView.class);
    target.tv_hw_time = Utils.findRequiredViewAsType(view, R.id.tv_hw_time, "field 'tv_hw_time'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled last below, so a second unbind returns here.
    if (target == null) {
      return;
    }
    target.prv_recording = null;
    target.tv_hw_name = null;
    target.tv_bean = null;
    target.tv_hw_claim = null;
    target.tv_hw_me = null;
    target.tv_hw_time = null;
    this.target = null;
  }
}

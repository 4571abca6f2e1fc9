/*
 * Connects DailyRecordingView's seven control fields to views found by id under the source view,
 * and clears them again. The constructor fills each field with findRequiredViewAsType, which
 * throws if the id is missing or the view has another type. unbind nulls every field and then the
 * target, so it works only once.
 */
package com.raltevik.stumusic.view.playrecording;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;

public class DailyRecordingView_ViewBinding<T extends DailyRecordingView> implements Unbinder {
  protected T target;

  @UiThread
  public DailyRecordingView_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is used in the error message when the lookup fails.
    target.ib_pause = Utils.findRequiredViewAsType(source, R.id.ib_pause, "field 'ib_pause'", ImageButton.class);
    target.tv_time_current = Utils.findRequiredViewAsType(source, R.id.tv_time_current, "field 'tv_time_current'", TextView.class);
    target.sb_progress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'sb_progress'", SeekBar.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.pb_loading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb_loading'", ProgressBar.class);
    target.ll_bg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'll_bg'", LinearLayout.class);
    target.ll_daily_recording = Utils.findRequiredViewAsType(source, R.id.ll_daily_recording, "field 'll_daily_recording'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ib_pause = null;
    target.tv_time_current = null;
    target.sb_progress = null;
    target.tv_time = null;
    target.pb_loading = null;
    target.ll_bg = null;
    target.ll_daily_recording = null;

    this.target = null;
  }
}

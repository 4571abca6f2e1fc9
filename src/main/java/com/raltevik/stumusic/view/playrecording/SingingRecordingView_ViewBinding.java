/*
 * Binds SingingRecordingView's seven view fields by looking up each id under the given root view,
 * and it fails with an exception if any view is missing or has the wrong type. unbind only drops
 * the reference to the target, and a second call throws.
 */
package com.raltevik.stumusic.view.playrecording;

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

/**
 * ButterKnife view binding for SingingRecordingView
 */
public class SingingRecordingView_ViewBinding<T extends SingingRecordingView> implements Unbinder {
  protected T target;

  @UiThread
  public SingingRecordingView_ViewBinding(T target, View source) {
    this.target = target;

    // The description string names the field in the exception message when the lookup fails.
    target.ib_pause = Utils.findRequiredViewAsType(source, R.id.ib_pause, "field 'ib_pause'", ImageButton.class);
    target.tv_time_current = Utils.findRequiredViewAsType(source, R.id.tv_time_current, "field 'tv_time_current'", TextView.class);
    target.sb_progress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'sb_progress'", SeekBar.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.pb_loading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb_loading'", ProgressBar.class);
    target.ll_bg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'll_bg'", LinearLayout.class);
    target.ll_daily_recording = Utils.findRequiredViewAsType(source, R.id.ll_daily_recording, "field 'll_daily_recording'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // A null target means unbind already ran, so the repeated call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;
  }
}

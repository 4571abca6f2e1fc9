/*
 * Connects PlayRecordingView's control fields to views found by id under the source view, and
 * clears them on unbind. Beside the five shared play controls, it binds a FrameLayout
 * video_loading and a RelativeLayout rl_recordingView. Each lookup throws if the id is absent or
 * the view has another type. unbind nulls all seven fields and the target, so a second call
 * throws.
 */
package com.raltevik.stumusic.view.playrecording;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;

public class PlayRecordingView_ViewBinding<T extends PlayRecordingView> implements Unbinder {
  protected T target;

  @UiThread
  public PlayRecordingView_ViewBinding(T target, View source) {
    this.target = target;

    target.ib_pause = Utils.findRequiredViewAsType(source, R.id.ib_pause, "field 'ib_pause'", ImageButton.class);
    target.tv_time_current = Utils.findRequiredViewAsType(source, R.id.tv_time_current, "field 'tv_time_current'", TextView.class);
    target.sb_progress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'sb_progress'", SeekBar.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.pb_loading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb_loading'", ProgressBar.class);
    // These two views are the ones this binding adds beyond the shared pause, time, seek and
    // spinner controls.
    target.video_loading = Utils.findRequiredViewAsType(source, R.id.video_loading, "field 'video_loading'", FrameLayout.class);
    target.rl_recordingView = Utils.findRequiredViewAsType(source, R.id.rl_recordingView, "field 'rl_recordingView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared binding cannot be reused; unbinding again is treated as an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ib_pause = null;
    target.tv_time_current = null;
    target.sb_progress = null;
    target.tv_time = null;
    target.pb_loading = null;
    target.video_loading = null;
    target.rl_recordingView = null;

    this.target = null;
  }
}

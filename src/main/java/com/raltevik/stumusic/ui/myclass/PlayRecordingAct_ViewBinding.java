/*
 * Binds PlayRecordingAct's single PlayRecordingView field from the layout and clears it on unbind.
 * The lookup fails with the field name if prv_recording is missing or has another type. A second
 * unbind throws IllegalStateException because target is already null.
 */
package com.raltevik.stumusic.ui.myclass;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.view.playrecording.PlayRecordingView;

public class PlayRecordingAct_ViewBinding<T extends PlayRecordingAct> implements Unbinder {
  protected T target;

  @UiThread
  public PlayRecordingAct_ViewBinding(T target, View source) {
    this.target = target;

    target.prv_recording = Utils.findRequiredViewAsType(source, R.id.prv_recording, "field 'prv_recording'", PlayRecordingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.prv_recording = null;

    // Cleared last so the null check above detects a repeated unbind.
    this.target = null;
  }
}

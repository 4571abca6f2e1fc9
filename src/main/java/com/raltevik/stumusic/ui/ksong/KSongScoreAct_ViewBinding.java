/*
 * Binds five views of a KSongScoreAct to its fields and clears them in unbind. ButterKnife.bind in
 * the activity's initViews creates this binding, and each required lookup fails if the layout
 * lacks the id or the view has another class.
 */
package com.raltevik.stumusic.ui.ksong;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.view.playrecording.DailyRecordingView;

public class KSongScoreAct_ViewBinding<T extends KSongScoreAct> implements Unbinder {
  protected T target;

  @UiThread
  public KSongScoreAct_ViewBinding(T target, View source) {
    this.target = target;

    // The recording view has to be bound before initViews shows and plays it.
    target.drv_recording = Utils.findRequiredViewAsType(source, R.id.drv_recording, "field 'drv_recording'", DailyRecordingView.class);
    target.rl_socre = Utils.findRequiredViewAsType(source, R.id.rl_socre, "field 'rl_socre'", RelativeLayout.class);
    target.tv_score = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tv_score'", TextView.class);
    target.tv_score_title = Utils.findRequiredViewAsType(source, R.id.tv_score_title, "field 'tv_score_title'", TextView.class);
    target.btn_save_local = Utils.findRequiredViewAsType(source, R.id.btn_save_local, "field 'btn_save_local'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds no target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.drv_recording = null;
    target.rl_socre = null;
    target.tv_score = null;
    target.tv_score_title = null;
    target.btn_save_local = null;

    // Clearing the reference marks the binding as used up and releases the activity.
    this.target = null;
  }
}

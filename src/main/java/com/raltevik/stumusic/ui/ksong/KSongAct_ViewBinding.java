/*
 * Binds eight views of a KSongAct to its fields and later clears them. The constructor looks up
 * each view by resource id inside the given source view and assigns it to the matching target
 * field. unbind nulls the same fields and drops the target reference. The constructor must run
 * before unbind, and unbind can succeed only once per binding.
 */
package com.raltevik.stumusic.ui.ksong;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.view.ksong.CountView;
import com.raltevik.stumusic.view.ksong.NewFootstepsView;

public class KSongAct_ViewBinding<T extends KSongAct> implements Unbinder {
  protected T target;

  @UiThread
  public KSongAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup fails if the layout lacks the id or the view is not of the given class;
    // the quoted text names the field in that error.
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.iv_sheet_music = Utils.findRequiredViewAsType(source, R.id.iv_sheet_music, "field 'iv_sheet_music'", ImageView.class);
    target.sv_sheet_music = Utils.findRequiredViewAsType(source, R.id.sv_sheet_music, "field 'sv_sheet_music'", ScrollView.class);
    target.cv = Utils.findRequiredViewAsType(source, R.id.cv, "field 'cv'", CountView.class);
    target.iv_restart = Utils.findRequiredViewAsType(source, R.id.iv_restart, "field 'iv_restart'", ImageView.class);
    target.nfv = Utils.findRequiredViewAsType(source, R.id.nfv, "field 'nfv'", NewFootstepsView.class);
    target.btn_start = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btn_start'", Button.class);
    target.btn_end = Utils.findRequiredViewAsType(source, R.id.btn_end, "field 'btn_end'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so a binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_time = null;
    target.iv_sheet_music = null;
    target.sv_sheet_music = null;
    target.cv = null;
    target.iv_restart = null;
    target.nfv = null;
    target.btn_start = null;
    target.btn_end = null;

    // Dropping the reference marks this binding as cleared and stops it from holding on to the
    // activity.
    this.target = null;
  }
}

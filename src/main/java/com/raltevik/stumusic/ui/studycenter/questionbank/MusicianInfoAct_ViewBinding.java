/*
 * Looks up the image and text views of a MusicianInfoAct by resource id and type and assigns them
 * to its fields, then clears them on unbind. A missing or wrongly typed view makes the constructor
 * fail. A second unbind throws, because the first one sets the target to null.
 */
package com.raltevik.stumusic.ui.studycenter.questionbank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;

public class MusicianInfoAct_ViewBinding<T extends MusicianInfoAct> implements Unbinder {
  protected T target;

  @UiThread
  public MusicianInfoAct_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_musician_info = Utils.findRequiredViewAsType(source, R.id.iv_musician_info, "field 'iv_musician_info'", ImageView.class);
    target.tv_musician_info = Utils.findRequiredViewAsType(source, R.id.tv_musician_info, "field 'tv_musician_info'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_musician_info = null;
    target.tv_musician_info = null;

    this.target = null;
  }
}

/*
 * Butter Knife binding that looks up the sheet image view by id in the source view and assigns it
 * to the target. unbind clears the field and the target, and returns quietly if they are already
 * cleared.
 */
package com.raltevik.stumusic.ui.myclass;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;

public class CMVideoInfoAct_ViewBinding<T extends CMVideoInfoAct> implements Unbinder {
  protected T target;

  @UiThread
  public CMVideoInfoAct_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_sheet_music = Utils.findRequiredViewAsType(source, R.id.iv_sheet_music, "field 'iv_sheet_music'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      return;
    }
    target.iv_sheet_music = null;
    this.target = null;
  }
}

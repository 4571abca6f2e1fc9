/*
 * Binds the three annotated views of SingingClassListAct from a source view and clears them again.
 * The constructor looks up each id and checks its type, and unbind nulls the fields and the target
 * so that a second call returns early.
 */
package com.raltevik.stumusic.ui.singing;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;

public class SingingClassListAct_ViewBinding<T extends SingingClassListAct> implements Unbinder {
  protected T target;

  @UiThread
  public SingingClassListAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name when the id is missing or the view has the
    // wrong type, so layout mismatches surface at binding time.
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.bfv_singing, "field 'mRefreshView'", BaseRefreshView.class);
    target.tv_singing_text = Utils.findRequiredViewAsType(source, R.id.tv_singing_text, "field 'tv_singing_text'", TextView.class);
    target.btn_singing_pay = Utils.findRequiredViewAsType(source, R.id.btn_singing_pay, "field 'btn_singing_pay'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      return;
    }
    target.mRefreshView = null;
    target.tv_singing_text = null;
    target.btn_singing_pay = null;
    this.target = null;
  }
}

/*
 * Butter Knife binding for TunerAct. The constructor looks up the tuner view, the help button and
 * the refresh list by id in the source view and stores each on the target's fields. unbind nulls
 * those fields and drops the target, and calling it a second time throws instead of returning
 * quietly.
 */
package com.raltevik.stumusic.ui.musicclub;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;
import com.raltevik.stumusic.view.tuner.CustomizeTunerView;

public class TunerAct_ViewBinding<T extends TunerAct> implements Unbinder {
  protected T target;

  @UiThread
  public TunerAct_ViewBinding(T target, View source) {
    this.target = target;

    target.ctv_tuner = Utils.findRequiredViewAsType(source, R.id.ctv_tuner, "field 'ctv_tuner'", CustomizeTunerView.class);
    target.fab_help = Utils.findRequiredViewAsType(source, R.id.fab_help, "field 'fab_help'", ImageButton.class);
    // The refreshView field is wired to the bfv_recycle layout id, not to an id matching its name.
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.bfv_recycle, "field 'refreshView'", BaseRefreshView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ctv_tuner = null;
    target.fab_help = null;
    target.refreshView = null;

    this.target = null;
  }
}

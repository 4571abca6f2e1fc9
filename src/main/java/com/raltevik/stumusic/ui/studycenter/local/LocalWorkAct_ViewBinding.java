/*
 * Binds seven views of a LocalWorkAct from a source view and clears them again. The constructor
 * looks up each view by resource id and expected type and stores it in the matching field of the
 * target. unbind nulls every field and then drops the target, so it can run only once.
 */
package com.raltevik.stumusic.ui.studycenter.local;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;

public class LocalWorkAct_ViewBinding<T extends LocalWorkAct> implements Unbinder {
  /**
   * Held until unbind; a null value is how a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public LocalWorkAct_ViewBinding(T target, View source) {
    this.target = target;

    // If a view is absent or has another type, the lookup raises an error that includes the quoted
    // field description.
    target.lv_work = Utils.findRequiredViewAsType(source, R.id.lv_work, "field 'lv_work'", ListView.class);
    target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tv_nodata'", TextView.class);
    target.ll_head = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'll_head'", FrameLayout.class);
    target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
    target.bt_cancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'bt_cancel'", Button.class);
    target.bt_all = Utils.findRequiredViewAsType(source, R.id.bt_all, "field 'bt_all'", Button.class);
    target.bt_del = Utils.findRequiredViewAsType(source, R.id.bt_del, "field 'bt_del'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_work = null;
    target.tv_nodata = null;
    target.ll_head = null;
    target.rl_bottom = null;
    target.bt_cancel = null;
    target.bt_all = null;
    target.bt_del = null;

    this.target = null;
  }
}

/*
 * Binds the flower screen's count field, cost prompt and list view from an inflated layout into
 * the activity's fields by resource id, and clears them on unbind. Each lookup is required and
 * type-checked, so a layout lacking one of these ids stops the binding. unbind nulls the three
 * fields and then the target, so a repeated call returns immediately.
 */
package com.raltevik.stumusic.ui.myclass;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;

public class GetFlowerAct_ViewBinding<T extends GetFlowerAct> implements Unbinder {
  protected T target;

  @UiThread
  public GetFlowerAct_ViewBinding(T target, View view) {
    this.target = target;

    target.ed_flower_num = Utils.findRequiredViewAsType(view, R.id.ed_flower_num, "field 'ed_flower_num'", EditText.class);
    target.tv_prompt = Utils.findRequiredViewAsType(view, R.id.tv_prompt, "field 'tv_prompt'", TextView.class);
    target.refreshView = Utils.findRequiredViewAsType(view, R.id.bfv_getflower, "field 'refreshView'", BaseRefreshView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      return;
    }
    target.ed_flower_num = null;
    target.tv_prompt = null;
    target.refreshView = null;
    this.target = null;
  }
}

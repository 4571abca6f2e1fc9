/*
 * Assigns the collection and wrong-question sheet activity's four view fields from views looked up
 * by id under the given root, and sets them all back to null in unbind. The first unbind clears
 * the target reference, so any later call throws IllegalStateException.
 */
package com.raltevik.stumusic.ui.studycenter.daily;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;

public class CollectionWrongSheetAct_ViewBinding<T extends CollectionWrongSheetAct> implements Unbinder {
  protected T target;

  @UiThread
  public CollectionWrongSheetAct_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_sheet_title = Utils.findRequiredViewAsType(source, R.id.tv_sheet_title, "field 'tv_sheet_title'", TextView.class);
    // ll_sheet_show must exist in the layout even though the activity hides it, because the lookup
    // is required.
    target.ll_sheet_show = Utils.findRequiredViewAsType(source, R.id.ll_sheet_show, "field 'll_sheet_show'", LinearLayout.class);
    target.gv_sheet = Utils.findRequiredViewAsType(source, R.id.gv_sheet, "field 'gv_sheet'", GridView.class);
    target.tv_title_second = Utils.findRequiredViewAsType(source, R.id.tv_title_second, "field 'tv_title_second'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_sheet_title = null;
    target.ll_sheet_show = null;
    target.gv_sheet = null;
    target.tv_title_second = null;

    this.target = null;
  }
}

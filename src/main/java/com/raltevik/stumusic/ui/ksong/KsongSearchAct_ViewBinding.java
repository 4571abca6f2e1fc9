/*
 * Adds the search box binding on top of the base refresh screen's bindings. The base constructor
 * binds its views first. unbind clears the search box, then lets the base class clear its own
 * fields and the target.
 */
package com.raltevik.stumusic.ui.ksong;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseRefreshLoadAct_ViewBinding;

public class KsongSearchAct_ViewBinding<T extends KsongSearchAct> extends BaseRefreshLoadAct_ViewBinding<T> {
  @UiThread
  public KsongSearchAct_ViewBinding(T target, View source) {
    super(target, source);

    target.ed_ksong_search = Utils.findRequiredViewAsType(source, R.id.ed_ksong_search, "field 'ed_ksong_search'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The check comes before any field is touched, so a repeated unbind throws without reaching
    // the base class.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ed_ksong_search = null;

    super.unbind();
  }
}

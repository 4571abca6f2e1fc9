/*
 * Generated view binder for VideoMaterialsAct. The constructor looks up each bound view by id
 * inside source and assigns it to the target's field; findRequiredViewAsType fails with the quoted
 * field name if a view is missing or has the wrong type. unbind clears those fields and the target
 * reference, and a repeated call returns at once.
 */
package com.raltevik.stumusic.ui.materials;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.view.swiperefreshlayout.GridViewWithHeaderAndFooter;

public class VideoMaterialsAct_ViewBinding<T extends VideoMaterialsAct> implements Unbinder {
  protected T target;

  @UiThread
  public VideoMaterialsAct_ViewBinding(T target, View source) {
    // The target is kept so unbind can later null the same fields it assigned here.
    this.target = target;

    target.srl_video = Utils.findRequiredViewAsType(source, R.id.srl_video, "field 'srl_video'", SwipeRefreshLayout.class);
    target.gv_video = Utils.findRequiredViewAsType(source, R.id.gv_video, "field 'gv_video'", GridViewWithHeaderAndFooter.class);
    target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tv_nodata'", TextView.class);
    target.rl_error = Utils.findRequiredViewAsType(source, R.id.rl_error, "field 'rl_error'", RelativeLayout.class);
    target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tv_error'", TextView.class);
    target.pb_error = Utils.findRequiredViewAsType(source, R.id.pb_error, "field 'pb_error'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    // A null target means unbind has already run; the early return makes a second call do nothing.
    if (target == null) {
      return;
    }

    target.srl_video = null;
    target.gv_video = null;
    target.tv_nodata = null;
    target.rl_error = null;
    target.tv_error = null;
    target.pb_error = null;

    target = null;
  }
}

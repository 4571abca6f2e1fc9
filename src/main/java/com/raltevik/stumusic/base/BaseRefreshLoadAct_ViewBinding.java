/*
 * Binds and releases the six views that BaseRefreshLoadAct declares. The constructor looks up each
 * id under source and casts the view to the field's type; findRequiredViewAsType throws if a view
 * is missing or has another type. unbind nulls all six fields and then the target, so a second
 * call stops at the null check.
 */
package com.raltevik.stumusic.base;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;

/**
 * Holds the activity between construction and unbind.
 */
public class BaseRefreshLoadAct_ViewBinding<T extends BaseRefreshLoadAct> implements Unbinder {
  protected T target;

  @UiThread
  public BaseRefreshLoadAct_ViewBinding(T target, View source) {
    this.target = target;

    target.srl_video = Utils.findRequiredViewAsType(source, R.id.srl_video, "field 'srl_video'", SwipeRefreshLayout.class);
    target.lv_show = Utils.findRequiredViewAsType(source, R.id.lv_show, "field 'lv_show'", ListView.class);
    target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tv_nodata'", TextView.class);
    target.rl_error = Utils.findRequiredViewAsType(source, R.id.rl_error, "field 'rl_error'", RelativeLayout.class);
    target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tv_error'", TextView.class);
    target.pb_error = Utils.findRequiredViewAsType(source, R.id.pb_error, "field 'pb_error'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      return;
    }
    target.srl_video = null;
    target.lv_show = null;
    target.tv_nodata = null;
    target.rl_error = null;
    target.tv_error = null;
    target.pb_error = null;
    this.target = null;
  }
}

/*
 * Binds the daily practice screen's seven annotated views. The constructor looks up each one by id
 * in the source view and casts it, and unbind clears them. ButterKnife.bind(this) in DailyAct
 * finds this class by its name.
 */
package com.raltevik.stumusic.ui.studycenter.daily;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;

public class DailyAct_ViewBinding<T extends DailyAct> implements Unbinder {
  /**
   * Null after unbind. The check in unbind uses this to reject a second call.
   */
  protected T target;

  @UiThread
  public DailyAct_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_prompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tv_prompt'", TextView.class);
    target.tv_daily_title = Utils.findRequiredViewAsType(source, R.id.tv_daily_title, "field 'tv_daily_title'", TextView.class);
    target.tv_daily_bean = Utils.findRequiredViewAsType(source, R.id.tv_daily_bean, "field 'tv_daily_bean'", TextView.class);
    target.tv_topic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tv_topic'", TextView.class);
    target.tv_topic_right = Utils.findRequiredViewAsType(source, R.id.tv_topic_right, "field 'tv_topic_right'", TextView.class);
    target.tv_topic_error = Utils.findRequiredViewAsType(source, R.id.tv_topic_error, "field 'tv_topic_error'", TextView.class);
    target.btn_start = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btn_start'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_prompt = null;
    target.tv_daily_title = null;
    target.tv_daily_bean = null;
    target.tv_topic = null;
    target.tv_topic_right = null;
    target.tv_topic_error = null;
    target.btn_start = null;

    this.target = null;
  }
}

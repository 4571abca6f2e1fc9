/*
 * Fills the ten RadioButton fields of a VideoParamView from a view tree by id; ButterKnife.bind in
 * that view's constructor relies on this class to fill its @BindView fields. Each lookup requires
 * the view to exist and be a RadioButton, and the quoted field name is used in the failure
 * message. unbind reverses this by nulling the fields and the target.
 */
package com.raltevik.stumusic.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;

public class VideoParamView_ViewBinding<T extends VideoParamView> implements Unbinder {
  /**
   * Non-null from construction until unbind, so it also marks whether unbinding has happened.
   */
  protected T target;

  @UiThread
  public VideoParamView_ViewBinding(T target, View source) {
    this.target = target;

    target.rb_sing = Utils.findRequiredViewAsType(source, R.id.rb_sing, "field 'rb_sing'", RadioButton.class);
    target.rb_hand1 = Utils.findRequiredViewAsType(source, R.id.rb_hand1, "field 'rb_hand1'", RadioButton.class);
    target.rb_hand2 = Utils.findRequiredViewAsType(source, R.id.rb_hand2, "field 'rb_hand2'", RadioButton.class);
    target.rb_hand3 = Utils.findRequiredViewAsType(source, R.id.rb_hand3, "field 'rb_hand3'", RadioButton.class);
    target.rb_angle1 = Utils.findRequiredViewAsType(source, R.id.rb_angle1, "field 'rb_angle1'", RadioButton.class);
    target.rb_angle2 = Utils.findRequiredViewAsType(source, R.id.rb_angle2, "field 'rb_angle2'", RadioButton.class);
    target.rb_angle3 = Utils.findRequiredViewAsType(source, R.id.rb_angle3, "field 'rb_angle3'", RadioButton.class);
    target.rb_speed1 = Utils.findRequiredViewAsType(source, R.id.rb_speed1, "field 'rb_speed1'", RadioButton.class);
    target.rb_speed2 = Utils.findRequiredViewAsType(source, R.id.rb_speed2, "field 'rb_speed2'", RadioButton.class);
    target.rb_speed3 = Utils.findRequiredViewAsType(source, R.id.rb_speed3, "field 'rb_speed3'", RadioButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rb_sing = null;
    target.rb_hand1 = null;
    target.rb_hand2 = null;
    target.rb_hand3 = null;
    target.rb_angle1 = null;
    target.rb_angle2 = null;
    target.rb_angle3 = null;
    target.rb_speed1 = null;
    target.rb_speed2 = null;
    target.rb_speed3 = null;

    this.target = null;
  }
}

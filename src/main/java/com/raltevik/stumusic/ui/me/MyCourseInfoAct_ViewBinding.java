/*
 * ButterKnife binding for MyCourseInfoAct. The constructor finds the three detail TextViews in the
 * source view and assigns them to the activity's fields. unbind nulls those fields and then the
 * target, so a second unbind throws IllegalStateException. The activity binds only when it has
 * extras, so without extras these fields stay null.
 */
package com.raltevik.stumusic.ui.me;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;

public class MyCourseInfoAct_ViewBinding<T extends MyCourseInfoAct> implements Unbinder {
  protected T target;

  @UiThread
  public MyCourseInfoAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each of the three ids must exist in the layout as a TextView, or the bind fails.
    target.tv_course_teacher = Utils.findRequiredViewAsType(source, R.id.tv_course_teacher, "field 'tv_course_teacher'", TextView.class);
    target.tv_course_name = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tv_course_name'", TextView.class);
    target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_course_teacher = null;
    target.tv_course_name = null;
    target.tv_remark = null;

    this.target = null;
  }
}

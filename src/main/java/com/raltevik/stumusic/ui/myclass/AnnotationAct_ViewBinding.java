/*
 * Butter Knife binding for AnnotationAct. It finds the scroll view and the annotation view by id
 * in the source view and stores them on the target. unbind nulls both fields and forgets the
 * target.
 */
package com.raltevik.stumusic.ui.myclass;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.view.annotation.CustomizeAnnotationView;

public class AnnotationAct_ViewBinding<T extends AnnotationAct> implements Unbinder {
  protected T target;

  @UiThread
  public AnnotationAct_ViewBinding(T target, View source) {
    this.target = target;

    target.sv_annotation = Utils.findRequiredViewAsType(source, R.id.sv_annotation, "field 'sv_annotation'", ScrollView.class);
    target.cav_annotation = Utils.findRequiredViewAsType(source, R.id.cav_annotation, "field 'cav_annotation'", CustomizeAnnotationView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws IllegalStateException rather than returning, so callers must unbind
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sv_annotation = null;
    target.cav_annotation = null;

    this.target = null;
  }
}

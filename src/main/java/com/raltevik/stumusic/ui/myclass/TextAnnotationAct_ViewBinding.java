/*
 * Binds TextAnnotationAct's EditText field from the layout and clears it on unbind. A missing or
 * wrongly typed et_annotation_text view fails with the field name. A second unbind throws
 * IllegalStateException because target is already null.
 */
package com.raltevik.stumusic.ui.myclass;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;

public class TextAnnotationAct_ViewBinding<T extends TextAnnotationAct> implements Unbinder {
  protected T target;

  @UiThread
  public TextAnnotationAct_ViewBinding(T target, View source) {
    this.target = target;

    target.et_annotation_text = Utils.findRequiredViewAsType(source, R.id.et_annotation_text, "field 'et_annotation_text'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_annotation_text = null;

    // Cleared last so the null check above catches a repeated unbind.
    this.target = null;
  }
}

/*
 * Binds the views of the undone-homework screen into fields of its target using Butterknife, and
 * clears them again. The constructor looks up each view in `source` by resource id and casts it to
 * the field's type; `unbind` nulls every field it set and then drops the target. Construction must
 * come first, and `unbind` may run only once per instance.
 */
package com.raltevik.stumusic.ui.myclass;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;

public class UndoneHomeworkAct_ViewBinding<T extends UndoneHomeworkAct> implements Unbinder {
  /**
   * Set by the constructor and cleared by `unbind`; a null value marks this binding as already
   * released.
   */
  protected T target;
  
  /**
   * Must run on the UI thread, because it reads the view hierarchy under `source`.
   */
  @UiThread
  public UndoneHomeworkAct_ViewBinding(T target, View source) {
    this.target = target;
    
    // `findRequiredViewAsType` fails with an exception naming the field when the id is absent from
    // `source` or the view has another type, so a layout lacking any of these ids fails here
    // rather than later.
    target.tv_material = Utils.findRequiredViewAsType(source, R.id.tv_material, "field 'tv_material'", TextView.class);
    target.tv_tracks = Utils.findRequiredViewAsType(source, R.id.tv_tracks, "field 'tv_tracks'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_claim = Utils.findRequiredViewAsType(source, R.id.tv_claim, "field 'tv_claim'", TextView.class);
    target.btn_look = Utils.findRequiredViewAsType(source, R.id.btn_look, "field 'btn_look'", Button.class);
    target.ll_undone_music = Utils.findRequiredViewAsType(source, R.id.ll_undone_music, "field 'll_undone_music'", LinearLayout.class);
    target.iv_undone_music = Utils.findRequiredViewAsType(source, R.id.iv_undone_music, "field 'iv_undone_music'", ImageView.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.tv_update_homework = Utils.findRequiredViewAsType(source, R.id.tv_update_homework, "field 'tv_update_homework'", TextView.class);
    target.tv_least_money = Utils.findRequiredViewAsType(source, R.id.tv_least_money, "field 'tv_least_money'", TextView.class);
    target.et_input_money = Utils.findRequiredViewAsType(source, R.id.et_input_money, "field 'et_input_money'", EditText.class);
    target.et_msg = Utils.findRequiredViewAsType(source, R.id.et_msg, "field 'et_msg'", EditText.class);
    target.ll_upload_homework = Utils.findRequiredViewAsType(source, R.id.ll_upload_homework, "field 'll_upload_homework'", LinearLayout.class);
    target.tv_percent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tv_percent'", TextView.class);
    target.pb_percent = Utils.findRequiredViewAsType(source, R.id.pb_percent, "field 'pb_percent'", ProgressBar.class);
    target.tv_operations = Utils.findRequiredViewAsType(source, R.id.tv_operations, "field 'tv_operations'", TextView.class);
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    target.ll_operations = Utils.findRequiredViewAsType(source, R.id.ll_operations, "field 'll_operations'", LinearLayout.class);
  }

  /**
   * Nulls the same fields the constructor filled, so the target holds no views after its layout is
   * gone.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds `target` already null and throws, which catches double unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_material = null;
    target.tv_tracks = null;
    target.tv_time = null;
    target.tv_claim = null;
    target.btn_look = null;
    target.ll_undone_music = null;
    target.iv_undone_music = null;
    target.ll_main = null;
    target.tv_update_homework = null;
    target.tv_least_money = null;
    target.et_input_money = null;
    target.et_msg = null;
    target.ll_upload_homework = null;
    target.tv_percent = null;
    target.pb_percent = null;
    target.tv_operations = null;
    target.iv_delete = null;
    target.ll_operations = null;

    // Clearing this last is what makes the guard above reject any later call.
    this.target = null;
  }
}

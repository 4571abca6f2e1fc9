/*
 * Binds the upload activity: the constructor looks up thirteen required views by ID in the source
 * view, casts each one to its declared type and assigns it to the matching field on the target.
 * unbind nulls every one of those fields and then the target, so the activity keeps no view
 * references afterwards. Calling unbind a second time does nothing, because the target is then
 * null.
 */
package com.raltevik.stumusic.ui.studycircle;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;

public class UploadAct_ViewBinding<T extends UploadAct> implements Unbinder {
    /**
     * The activity being bound; set in the constructor and cleared in unbind.
     */
    protected T target;

    @UiThread
    public UploadAct_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup fails with the quoted field name in its message if the ID is absent or the
        // view is not of the expected class, so the layout must contain all thirteen IDs.
        target.btn_pick = Utils.findRequiredViewAsType(source, R.id.btn_pick, "field 'btn_pick'", Button.class);
        target.rv_photos = Utils.findRequiredViewAsType(source, R.id.rv_photos, "field 'rv_photos'", RecyclerView.class);
        target.rv_class = Utils.findRequiredViewAsType(source, R.id.rv_class, "field 'rv_class'", RecyclerView.class);
        target.cb_select_student_all = Utils.findRequiredViewAsType(source, R.id.cb_select_student_all, "field 'cb_select_student_all'", CheckBox.class);
        target.rl_select_student = Utils.findRequiredViewAsType(source, R.id.rl_select_student, "field 'rl_select_student'", RelativeLayout.class);
        target.cb_share_nearby = Utils.findRequiredViewAsType(source, R.id.cb_share_nearby, "field 'cb_share_nearby'", CheckBox.class);
        target.btn_select_all = Utils.findRequiredViewAsType(source, R.id.btn_select_all, "field 'btn_select_all'", Button.class);
        target.iv_video_preview = Utils.findRequiredViewAsType(source, R.id.iv_video_preview, "field 'iv_video_preview'", ImageView.class);
        target.rl_video_preview = Utils.findRequiredViewAsType(source, R.id.rl_video_preview, "field 'rl_video_preview'", RelativeLayout.class);
        target.tv_video_length = Utils.findRequiredViewAsType(source, R.id.tv_video_length, "field 'tv_video_length'", TextView.class);
        target.rl_recording_preview = Utils.findRequiredViewAsType(source, R.id.rl_recording_preview, "field 'rl_recording_preview'", RelativeLayout.class);
        target.tv_recording_length = Utils.findRequiredViewAsType(source, R.id.tv_recording_length, "field 'tv_recording_length'", TextView.class);
        target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", EditText.class);
    }

    @Override
    public void unbind() {
        // Fields are cleared before the target itself, since the target reference is needed to
        // reach them.
        if (target != null) {
            target.btn_pick = null;
            target.rv_photos = null;
            target.rv_class = null;
            target.cb_select_student_all = null;
            target.rl_select_student = null;
            target.cb_share_nearby = null;
            target.btn_select_all = null;
            target.iv_video_preview = null;
            target.rl_video_preview = null;
            target.tv_video_length = null;
            target.rl_recording_preview = null;
            target.tv_recording_length = null;
            target.et_remark = null;
            target = null;
        }
    }
}

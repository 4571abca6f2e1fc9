/*
 * Sets each bound view field of LocalInfoAct from the inflated layout when the binding is built,
 * and clears them again in unbind. Utils.findRequiredViewAsType fails with an exception naming the
 * field if a view id is missing or has the wrong type.
 */
package com.raltevik.stumusic.ui.studycenter.local;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.view.playrecording.PlayRecordingView;

public class LocalInfoAct_ViewBinding<T extends LocalInfoAct> implements Unbinder {
    protected T target;

    @UiThread
    public LocalInfoAct_ViewBinding(T target, View source) {
        this.target = target;

        target.prv_recording = Utils.findRequiredViewAsType(source, R.id.prv_recording, "field 'prv_recording'", PlayRecordingView.class);
        target.tv_local_name = Utils.findRequiredViewAsType(source, R.id.tv_local_name, "field 'tv_local_name'", TextView.class);
        target.tv_local_time = Utils.findRequiredViewAsType(source, R.id.tv_local_time, "field 'tv_local_time'", TextView.class);
        target.tv_score_name = Utils.findRequiredViewAsType(source, R.id.tv_score_name, "field 'tv_score_name'", TextView.class);
        target.tv_score = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tv_score'", TextView.class);
        // The layout id ll_ksong_desc feeds the field spelled ll_kson_desc.
        target.ll_kson_desc = Utils.findRequiredViewAsType(source, R.id.ll_ksong_desc, "field 'll_kson_desc'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // A second unbind returns early because target was set to null on the first call.
        T target = this.target;
        if (target == null) {
            return;
        }
        target.prv_recording = null;
        target.tv_local_name = null;
        target.tv_local_time = null;
        target.tv_score_name = null;
        target.tv_score = null;
        target.ll_kson_desc = null;
        this.target = null;
    }

}

/*
 * Finds the single required recording view by ID and assigns it to the activity's prv_recording
 * field; unbind clears that field and the target, and does nothing once the target is null.
 */
package com.raltevik.stumusic.ui.studycircle;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.view.playrecording.DailyRecordingView;

public class UploadVideoPreviewAct_ViewBinding<T extends UploadVideoPreviewAct> implements Unbinder {
    protected T target;

    @UiThread
    public UploadVideoPreviewAct_ViewBinding(T target, View source) {
        this.target = target;
        target.prv_recording = Utils.findRequiredViewAsType(source, R.id.prv_recording, "field 'prv_recording'", DailyRecordingView.class);
    }

    @Override
    public void unbind() {
        if (target != null) {
            target.prv_recording = null;
            target = null;
        }
    }
}

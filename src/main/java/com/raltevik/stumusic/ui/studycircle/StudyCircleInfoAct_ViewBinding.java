/*
 * Finds the four required views in the source view by ID, casts each one to its field type and
 * stores it on the activity; unbind clears those fields and then the target.
 */
package com.raltevik.stumusic.ui.studycircle;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;

public class StudyCircleInfoAct_ViewBinding<T extends StudyCircleInfoAct> implements Unbinder {
    protected T target;

    @UiThread
    public StudyCircleInfoAct_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType fails with the given field description when the ID is missing or
        // the view has a different type.
        target.refreshView = Utils.findRequiredViewAsType(source, R.id.bfv_recycle, "field 'refreshView'", BaseRefreshView.class);
        target.ll_comment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'll_comment'", LinearLayout.class);
        target.et_comment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'et_comment'", EditText.class);
        target.btn_share = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btn_share'", Button.class);
    }

    @Override
    public void unbind() {
        // The null check makes a second unbind a no-op.
        if (target != null) {
            target.refreshView = null;
            target.ll_comment = null;
            target.et_comment = null;
            target.btn_share = null;
            target = null;
        }
    }
}

/*
 * Binds the activity's five annotated view fields from a source view and clears them again. The
 * constructor looks up each view by id and casts it to the field's type, passing the field name
 * for the error raised when a required view is missing. unbind nulls those fields and its own
 * target reference. A second call finds the target already null and returns at once.
 */
package com.raltevik.stumusic.ui.myclass;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;

public class MyClassInfoAct_ViewBinding<T extends MyClassInfoAct> implements Unbinder{
    protected T target;

    @UiThread
    public MyClassInfoAct_ViewBinding(T target, View source) {
        this.target = target;

        // BaseRefreshView is looked up as a raw class, so the MyStudent item type of the field is
        // not checked here.
        target.refreshView = Utils.findRequiredViewAsType(source, R.id.bfv_recycle, "field 'refreshView'", BaseRefreshView.class);
        target.iv_class_more = Utils.findRequiredViewAsType(source, R.id.iv_class_more, "field 'iv_class_more'", ImageView.class);
        target.iv_class_tutorial = Utils.findRequiredViewAsType(source, R.id.iv_class_tutorial, "field 'iv_class_tutorial'", ImageView.class);
        target.iv_class_group = Utils.findRequiredViewAsType(source, R.id.iv_class_group, "field 'iv_class_group'", ImageView.class);
        target.iv_teacher_chat = Utils.findRequiredViewAsType(source, R.id.iv_teacher_chat, "field 'iv_teacher_chat'", ImageView.class);

    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            return;
        }
        target.refreshView = null;
        target.iv_class_more = null;
        target.iv_class_tutorial = null;
        target.iv_class_group = null;
        target.iv_teacher_chat = null;
        this.target = null;
    }
}

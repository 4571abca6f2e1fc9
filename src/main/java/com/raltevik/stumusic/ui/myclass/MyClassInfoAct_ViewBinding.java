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

        target.refreshView = Utils.a(source, R.id.bfv_recycle, "field 'refreshView'", BaseRefreshView.class);
        target.iv_class_more = Utils.a(source, R.id.iv_class_more, "field 'iv_class_more'", ImageView.class);
        target.iv_class_tutorial = Utils.a(source, R.id.iv_class_tutorial, "field 'iv_class_tutorial'", ImageView.class);
        target.iv_class_group = Utils.a(source, R.id.iv_class_group, "field 'iv_class_group'", ImageView.class);
        target.iv_teacher_chat = Utils.a(source, R.id.iv_teacher_chat, "field 'iv_teacher_chat'", ImageView.class);

    }
}

/*
 * Binds the activity's four annotated view fields by id from the given root view and clears them
 * on unbind. The constructor must run before those fields are read, and each lookup throws if its
 * view is missing or has the wrong type. unbind can run only once per binding: a second call finds
 * target null and throws IllegalStateException.
 */
package com.raltevik.stumusic.ui.me;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.view.RoundImageView;

public class VipRechargeAct_ViewBinding<T extends VipRechargeAct> implements Unbinder {
    protected T target;

    @UiThread
    public VipRechargeAct_ViewBinding(T target, View source) {
        this.target = target;

        target.riv_vip_head = Utils.findRequiredViewAsType(source, R.id.riv_vip_head, "field 'riv_vip_head'", RoundImageView.class);
        target.tv_vip_name = Utils.findRequiredViewAsType(source, R.id.tv_vip_name, "field 'tv_vip_name'", TextView.class);
        target.tv_vip_time = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'tv_vip_time'", TextView.class);
        target.ll_vip_package = Utils.findRequiredViewAsType(source, R.id.ll_vip_package, "field 'll_vip_package'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, because target is nulled at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.riv_vip_head = null;
        target.tv_vip_name = null;
        target.tv_vip_time = null;
        target.ll_vip_package = null;

        this.target = null;
    }
}

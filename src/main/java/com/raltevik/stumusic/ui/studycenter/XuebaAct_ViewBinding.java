/*
 * Copies the seven views of XuebaAct's layout into the activity's fields: the ranking list, the
 * no-data text, the three error-panel views, and the user's rank and score texts. The constructor
 * fails if any id is missing or its view has another type. unbind sets every field back to null
 * and drops the target, and a second unbind throws, so XuebaAct may use these fields only between
 * binding and unbinding.
 */
package com.raltevik.stumusic.ui.studycenter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;

public class XuebaAct_ViewBinding<T extends XuebaAct> implements Unbinder {
    /**
     * Kept only so that unbind can reach the activity; null once the bindings are cleared.
     */
    protected T target;
    /**
     * Must run on the UI thread; each id below is searched for under source.
     */
    @UiThread
    public XuebaAct_ViewBinding(T target, View source) {
        this.target = target;
        target.lv_show = Utils.findRequiredViewAsType(source, R.id.lv_show, "field 'lv_show'", ListView.class);
        target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tv_nodata'", TextView.class);
        // Fills one of the activity's public error-panel fields, so code outside the activity sees
        // null here after unbind.
        target.rl_error = Utils.findRequiredViewAsType(source, R.id.rl_error, "field 'rl_error'", RelativeLayout.class);
        target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tv_error'", TextView.class);
        target.pb_error = Utils.findRequiredViewAsType(source, R.id.pb_error, "field 'pb_error'", ProgressBar.class);
        target.tv_me_num = Utils.findRequiredViewAsType(source, R.id.tv_me_num, "field 'tv_me_num'", TextView.class);
        target.tv_me_bean = Utils.findRequiredViewAsType(source, R.id.tv_me_bean, "field 'tv_me_bean'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind; this.target is cleared at the end, which is what trips
        // it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.lv_show = null;
        target.tv_nodata = null;
        target.rl_error = null;
        target.tv_error = null;
        target.pb_error = null;
        target.tv_me_num = null;
        target.tv_me_bean = null;

        this.target = null;
    }
}

/*
 * Copies the views of an inflated SingingInfoAct layout into the activity's fields, and clears
 * them again on unbind. The constructor looks up each of fifteen view ids under source and
 * converts each one to the widget type its field declares, so a layout without one of these ids,
 * or with a different widget type under it, fails while binding. unbind sets the same fields to
 * null and then drops the target, so the activity's view fields are valid only between these two
 * calls.
 */
package com.raltevik.stumusic.ui.singing;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.view.coustomview.CustomPlayerView;

import uk.co.senab.photoview.PhotoView;

public class SingingInfoAct_ViewBinding<T extends SingingInfoAct> implements Unbinder {
    /**
     * Holds the activity until unbind; null here is the marker that the bindings were already
     * cleared.
     */
    protected T target;
    /**
     * Must be called on the UI thread; source is the root view that each id below is searched
     * under.
     */
    @UiThread
    public SingingInfoAct_ViewBinding(T target, View source) {
        this.target = target;
        // The quoted text names the field only for the error message raised when the view is
        // absent or has the wrong type.
        target.btn_singing_start = Utils.findRequiredViewAsType(source, R.id.btn_singing_start, "field 'btn_singing_start'", Button.class);
        target.btn_singing_cancel = Utils.findRequiredViewAsType(source, R.id.btn_singing_cancel, "field 'btn_singing_cancel'", Button.class);
        target.btn_singing_save = Utils.findRequiredViewAsType(source, R.id.btn_singing_save, "field 'btn_singing_save'", Button.class);
        target.pv_sheet_music = Utils.findRequiredViewAsType(source, R.id.pv_sheet_music, "field 'pv_sheet_music'", PhotoView.class);
        target.rg_speed = Utils.findRequiredViewAsType(source, R.id.rg_speed, "field 'rg_speed'", RadioGroup.class);
        target.rb_normal = Utils.findRequiredViewAsType(source, R.id.rb_normal, "field 'rb_normal'", RadioButton.class);
        target.rb_slowly = Utils.findRequiredViewAsType(source, R.id.rb_slowly, "field 'rb_slowly'", RadioButton.class);
        target.btn_select = Utils.findRequiredViewAsType(source, R.id.btn_select, "field 'btn_select'", Button.class);
        target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
        target.fl_singing_select = Utils.findRequiredViewAsType(source, R.id.fl_singing_select, "field 'fl_singing_select'", FrameLayout.class);
        target.btn_singing_record = Utils.findRequiredViewAsType(source, R.id.btn_singing_record, "field 'btn_singing_record'", Button.class);
        target.btn_singing_video = Utils.findRequiredViewAsType(source, R.id.btn_singing_video, "field 'btn_singing_video'", Button.class);
        target.fl_play = Utils.findRequiredViewAsType(source, R.id.fl_play, "field 'fl_play'", FrameLayout.class);
        target.cp_view = Utils.findRequiredViewAsType(source, R.id.cp_view, "field 'cp_view'", CustomPlayerView.class);
        target.tv_no_path = Utils.findRequiredViewAsType(source, R.id.tv_no_path, "field 'tv_no_path'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind, or one after the target was cleared, throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btn_singing_start = null;
        target.btn_singing_cancel = null;
        target.btn_singing_save = null;
        target.pv_sheet_music = null;
        target.rg_speed = null;
        target.rb_normal = null;
        target.rb_slowly = null;
        target.btn_select = null;
        target.ll_main = null;
        target.fl_singing_select = null;
        target.btn_singing_record = null;
        target.btn_singing_video = null;
        target.fl_play = null;
        target.cp_view = null;
        target.tv_no_path = null;

        // Cleared last, so the guard above rejects any later unbind call.
        this.target = null;
    }
}

/*
 * Fills the activity's bound view fields from a root view by id, and clears them again on unbind.
 * ButterKnife.bind(this) in the activity's initViews reaches this constructor, after which every
 * bound field refers to a view in act_exam_info. Each lookup also checks the view's type, so the
 * layout and the field declarations must agree.
 */
package com.raltevik.stumusic.ui.studycenter.daily;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.view.playrecording.DailyRecordingView;

public class CollectionWrongTitleAct_ViewBinding<T extends CollectionWrongTitleAct> implements Unbinder {
    /**
     * The activity whose fields are filled; it is set to null on unbind, and this marks the
     * binding as cleared.
     */
    protected T target;

    @UiThread
    public CollectionWrongTitleAct_ViewBinding(T target, View source) {
        this.target = target;

        target.tv_topic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tv_topic'", TextView.class);
        target.rl_recordingimg = Utils.findRequiredViewAsType(source, R.id.rl_recordingimg, "field 'rl_recordingimg'", RelativeLayout.class);
        target.drv_recording = Utils.findRequiredViewAsType(source, R.id.drv_recording, "field 'drv_recording'", DailyRecordingView.class);
        target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
        target.rb_daily_a = Utils.findRequiredViewAsType(source, R.id.rb_daily_a, "field 'rb_daily_a'", RadioButton.class);
        target.rb_daily_b = Utils.findRequiredViewAsType(source, R.id.rb_daily_b, "field 'rb_daily_b'", RadioButton.class);
        target.rb_daily_c = Utils.findRequiredViewAsType(source, R.id.rb_daily_c, "field 'rb_daily_c'", RadioButton.class);
        target.rb_daily_d = Utils.findRequiredViewAsType(source, R.id.rb_daily_d, "field 'rb_daily_d'", RadioButton.class);
        target.iv_daily_a = Utils.findRequiredViewAsType(source, R.id.iv_daily_a, "field 'iv_daily_a'", ImageView.class);
        target.iv_daily_b = Utils.findRequiredViewAsType(source, R.id.iv_daily_b, "field 'iv_daily_b'", ImageView.class);
        target.iv_daily_c = Utils.findRequiredViewAsType(source, R.id.iv_daily_c, "field 'iv_daily_c'", ImageView.class);
        target.iv_daily_d = Utils.findRequiredViewAsType(source, R.id.iv_daily_d, "field 'iv_daily_d'", ImageView.class);
        target.tv_answer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tv_answer'", TextView.class);
        target.ll_answer = Utils.findRequiredViewAsType(source, R.id.ll_answer, "field 'll_answer'", LinearLayout.class);
        target.tv_answer_explanation = Utils.findRequiredViewAsType(source, R.id.tv_answer_explanation, "field 'tv_answer_explanation'", TextView.class);
        target.btn_daily_sub = Utils.findRequiredViewAsType(source, R.id.btn_daily_sub, "field 'btn_daily_sub'", Button.class);
        target.sl_main = Utils.findRequiredViewAsType(source, R.id.sl_main, "field 'sl_main'", ScrollView.class);
        target.cb_info_collection = Utils.findRequiredViewAsType(source, R.id.cb_info_collection, "field 'cb_info_collection'", CheckBox.class);
        target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tv_nodata'", TextView.class);
        target.ll_data = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'll_data'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A cleared target means unbind already ran, so a repeated call throws rather than passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_topic = null;
        target.rl_recordingimg = null;
        target.drv_recording = null;
        target.iv_img = null;
        target.rb_daily_a = null;
        target.rb_daily_b = null;
        target.rb_daily_c = null;
        target.rb_daily_d = null;
        target.iv_daily_a = null;
        target.iv_daily_b = null;
        target.iv_daily_c = null;
        target.iv_daily_d = null;
        target.tv_answer = null;
        target.ll_answer = null;
        target.tv_answer_explanation = null;
        target.btn_daily_sub = null;
        target.sl_main = null;
        target.cb_info_collection = null;
        target.tv_nodata = null;
        target.ll_data = null;

        // Clearing the reference last is what lets the check above detect a repeat call.
        this.target = null;
    }
}

/*
 * Finds the seven views of QuestionAnalysisFragment by id in a source view and assigns them to the
 * fragment's fields, and unbind sets those fields back to null. ButterKnife.bind in the fragment
 * reaches this class through the library's lookup by its name.
 */
package com.raltevik.stumusic.ui.studycenter.questionbank.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;

public class QuestionAnalysisFragment_ViewBinding<T extends QuestionAnalysisFragment> implements Unbinder {
    protected T target;

    @UiThread
    public QuestionAnalysisFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the source or the view has a
        // different type. The quoted field name is used in that error message.
        target.tv_analysis_title = Utils.findRequiredViewAsType(source,R.id.tv_analysis_title, "field 'tv_analysis_title'", TextView.class);
        target.wv_analysis = Utils.findRequiredViewAsType(source,R.id.wv_analysis, "field 'wv_analysis'", WebView.class);
        target.iv_analysis = Utils.findRequiredViewAsType(source,R.id.iv_analysis, "field 'iv_analysis'", ImageView.class);
        target.et_analysis = Utils.findRequiredViewAsType(source,R.id.et_analysis, "field 'et_analysis'", EditText.class);
        target.iv_media = Utils.findRequiredViewAsType(source,R.id.iv_media, "field 'iv_media'", ImageView.class);
        target.tv_prompt = Utils.findRequiredViewAsType(source,R.id.tv_prompt, "field 'tv_prompt'", TextView.class);
        target.btn_analysis = Utils.findRequiredViewAsType(source,R.id.btn_analysis, "field 'btn_analysis'", Button.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // After a first unbind the target is null, so a second call returns at once.
        if (target == null) {
            return;
        }
        target.tv_analysis_title = null;
        target.wv_analysis = null;
        target.iv_analysis = null;
        target.et_analysis = null;
        target.iv_media = null;
        target.tv_prompt = null;
        target.btn_analysis = null;
        // Clearing the target is what makes the null check above stop any later unbind.
        this.target = null;
    }
}

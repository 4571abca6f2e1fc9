/*
 * Fills and clears the four view fields of QuestionInfoFragment that carry @BindView. The
 * constructor looks up each id under the given root and casts it to the field's type. Because the
 * lookups are required, a missing or mistyped view raises an error instead of leaving a field
 * null.
 */
package com.raltevik.stumusic.ui.studycenter.questionbank.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.view.playrecording.QuestionRecordingView;

public class QuestionInfoFragment_ViewBinding<T extends QuestionInfoFragment> implements Unbinder {
    protected T target;

    @UiThread
    public QuestionInfoFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_question_answer, "field 'recyclerView'", RecyclerView.class);
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.tv_question_title, "field 'textTitle'", TextView.class);
        target.imageQuestion = Utils.findRequiredViewAsType(source, R.id.iv_question_image, "field 'imageQuestion'", ImageView.class);
        target.qrv_recoding = Utils.findRequiredViewAsType(source, R.id.qrv_recoding, "field 'qrv_recoding'", QuestionRecordingView.class);
    }

    @Override
    public void unbind() {
        // After the first call target is null, so calling unbind again returns without doing
        // anything.
        if (target == null) {
            return;
        }
        target.recyclerView = null;
        target.textTitle = null;
        target.imageQuestion = null;
        target.qrv_recoding = null;
        target = null;
    }
}

/*
 * Compound view that inflates view_layout_tuner into itself and wires its children together. The
 * radio group sets type 0 (up) or 1 (down) on the TunerView and reports the same number to an
 * optional OnTypeListener. The TunerView's note callback writes the note name and the formatted
 * frequency into two text views. setPotinterRotate forwards a pitch straight to the TunerView,
 * which moves the needle and, through that callback, updates the labels. Every constructor runs
 * init, so the children and listeners exist once the view is built.
 */
package com.raltevik.stumusic.view.tuner;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.raltevik.stumusic.R;

/**
 * 调音器
 */

public class CustomizeTunerView extends LinearLayout {

    /**
     * 类型切换(up/down)
     */
    RadioGroup upDownGroup;
    /**
     * 表盘视图
     */
    public TunerView tunerView;
    /**
     * 音符
     */
    TextView noteText;
    /**
     * 音符频率
     */
    TextView frequencyText;
    /**
     * 类型切换监听
     */
    private OnTypeListener typeListener;

    public CustomizeTunerView(Context context) {
        super(context);
        init(context);
    }

    public CustomizeTunerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomizeTunerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The layout must provide all four ids; a missing radio group or tuner view fails at the first
     * call made on it below.
     */
    private void init(Context context) {
        View.inflate(context, R.layout.view_layout_tuner, this);
        tunerView = (TunerView) findViewById(R.id.tv_tuner);
        noteText = (TextView) findViewById(R.id.tv_tuner_note);
        frequencyText = (TextView) findViewById(R.id.tv_tuner_frequency);
        upDownGroup = (RadioGroup) findViewById(R.id.rg_tuner_up_down);
        upDownGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Any other checked id, such as −1 when the selection is cleared, changes nothing.
                if (checkedId == R.id.rb_tuner_up) {
                    // TunerView uses type only when it picks a note name, so the change shows with
                    // the next pitch; labels already shown are not redrawn.
                    tunerView.setType(0);
                    if (typeListener != null) {
                        typeListener.onTypeChanged(0);
                    }
                } else if (checkedId == R.id.rb_tuner_down) {
                    tunerView.setType(1);
                    if (typeListener != null) {
                        typeListener.onTypeChanged(1);
                    }
                }
            }
        });

        tunerView.setOnShowNoteListener(new NoteListener() {
            @Override
            public void onShowNote(String note, String frequency) {
                // Runs on every showNote call from the TunerView, so the labels always show the
                // latest matched note.
                noteText.setText(note);
                frequencyText.setText(frequency);
            }
        });
    }

    /**
     * Holds a single listener; a new one replaces the old, and null stops the reports.
     */
    public void setOnTypeListener(OnTypeListener listener) {
        this.typeListener = listener;
    }

    public void setPotinterRotate(float potinterRotate){
        tunerView.setPotinterRotate(potinterRotate);
    }

    /**
     * 类型切换监听
     */
    public interface OnTypeListener {
        void onTypeChanged(int type);
    }
}

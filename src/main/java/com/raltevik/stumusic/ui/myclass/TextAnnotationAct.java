/*
 * Shows a read-only text note: onCreate reads the extras, then showText binds the EditText, fills
 * it with the "text" extra and makes it non-focusable.
 */
package com.raltevik.stumusic.ui.myclass;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;

public class TextAnnotationAct extends BaseBackAct {
    @BindView(R.id.et_annotation_text)
    EditText et_annotation_text;
    Bundle args = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_annotation_text);
        setTitleText("文字批注");
        setupMenu(-1);
        args = getIntent().getExtras();
        showText();
    }

    private void showText() {
        ButterKnife.bind(this);
        et_annotation_text.setText(args.getString("text"));
        // Without focus the field takes no keyboard input, so it serves only as a display.
        et_annotation_text.setFocusable(false);
    }
}

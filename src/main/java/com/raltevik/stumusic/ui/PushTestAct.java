/*
 * Shows the 'test' string extra from the launching intent in a single TextView and logs it.
 * String.valueOf makes the log read 'null' when the extra is absent.
 */
package com.raltevik.stumusic.ui;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;

public class PushTestAct extends BaseBackAct {


    @BindView(R.id.tv_push)
    TextView tv_push;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_test);

        showPushMessage();
    }

    private void showPushMessage() {
        // Binding happens here instead of in onCreate, so this must run after setContentView.
        ButterKnife.bind(this);

        Log.d("========", String.valueOf(getIntent().getStringExtra("test")));
        tv_push.setText(getIntent().getStringExtra("test"));
    }



}

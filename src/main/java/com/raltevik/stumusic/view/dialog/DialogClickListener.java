/*
 * Callback for a dialog button, given the clicked view after the dialog closes.
 */
package com.raltevik.stumusic.view.dialog;

import android.view.View;

/**
 * 自定义Dialog中的按钮监听
 */
public interface DialogClickListener {
    public void onDialogClick(View v);
}

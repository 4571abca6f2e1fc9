/*
 * Concrete dialog that swaps in one of several layouts on each show call and then shows itself.
 * Every show method does nothing while the dialog is already visible, so a second call cannot
 * change an open dialog's text; it must be dismissed first.
 */
package com.raltevik.stumusic.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltevik.stumusic.R;

public class LoadingDialog extends BaseDialog {
    Context context;
    TextView loadingTip;

    /**
     * 实例化默认的Dialog
     *
     * @param context
     */
    public LoadingDialog(Context context) {
        // Uses the Dialog style without setting a layout; each show method sets its own.
        super(context, R.style.Dialog);
    }

    /**
     * 实例化自定义布局的Dialog
     *
     * @param context 传递一个Activity
     * @param view    传递布局的id
     */
    public LoadingDialog(Context context, int view) {
        super(context, view, R.style.Dialog);
        this.context = context;
    }

    @Override
    public BaseDialog dismissOnClick(View view) {
        return super.dismissOnClick(view);
    }

    @Override
    public BaseDialog showLoading(String title) {
        if (!isShowing()) {
            setContentView(R.layout.dialog_loading);
            // A null title keeps whatever text the layout defines.
            if (title != null) {
                loadingTip = findView(R.id.tipTextView);
                loadingTip.setText(title);
            }
            show();
        }
        return this;
    }

    @Override
    public BaseDialog showMessage(String title, String button) {
        if (!isShowing()) {
            setContentView(R.layout.dialog_msg_one);
            TextView msg = findView(R.id.tv_dialog_msg);
            msg.setText(title);
            Button btn_mid = findView(R.id.btn_mid);
            // A null or empty button label keeps the layout's own text; showMessageOnly relies on
            // this by passing null.
            if (!TextUtils.isEmpty(button)) {
                btn_mid.setText(button);
            }
            dismissOnClick(btn_mid);
            show();
        }
        return this;
    }

    @Override
    public BaseDialog showConfirm(String title, String message, String cancel,
                                  String ok) {
        if (!isShowing()) {
            setContentView(R.layout.dialog_msg_two);
            TextView titleText = findView(R.id.tv_dialog_title);
            TextView messageText = findView(R.id.tv_dialog_msg);
            titleText.setText(title);
            messageText.setText(message);
            Button btn_cancel = findView(R.id.btn_cancle);
            Button btn_sure = findView(R.id.btn_sure);
            btn_cancel.setText(cancel);
            // Only the cancel button dismisses here; the confirm button gets no listener from this
            // method.
            dismissOnClick(btn_cancel);
            btn_sure.setText(ok);
            show();
        }
        return this;
    }

    @Override
    public BaseDialog showProgress(String title, boolean isBar) {
        if (!isShowing()) {
            setContentView(R.layout.dialog_loading_updata);
            if (title != null) {
                // Stored in the base field so getTipView returns it.
                tipView = findView(R.id.tipTextView);
                tipView.setText(title);
            }
            // 如果带进度条就执行
            if (isBar) {
                progressBar = (ProgressBar) findView(R.id.pb_loading);
                // Max 100, so callers set progress as a percentage, e.g. setProgress(40) fills
                // 40%.
                progressBar.setMax(100);
                show();
            } else {
                show();
            }
        }
        return this;
    }

    @Override
    public BaseDialog showMessageOnly(String title) {
        return showMessage(title, null);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

}

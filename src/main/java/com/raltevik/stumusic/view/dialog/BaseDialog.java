/*
 * Base for the app's dialogs: subclasses supply the loading, message, confirm and progress
 * variants. This class adds typed view lookup and click binding that closes the dialog. It also
 * holds the progressBar and tipView fields, which subclasses fill and callers read through the
 * getters.
 */
package com.raltevik.stumusic.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class BaseDialog extends Dialog {
    ProgressBar progressBar;
    TextView tipView;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    public BaseDialog(Context context, int xml, int defstyle) {
        super(context, defstyle);
        // With this constructor the layout is set at once; a subclass show method can replace it
        // with its own layout.
        setContentView(xml);
    }

    /**
     * 查找子View的方法
     *
     * @param <T>
     * @param id
     * @return
     */
    public <T extends View> T findView(int id) {
        // Unchecked cast: the caller's target type must match the view's real class, or a
        // ClassCastException is thrown at the assignment.
        return (T) this.findViewById(id);
    }

    /**
     * 获取进度条
     *
     * @return
     */
    public ProgressBar getProgressBar() {
        // Stays null until a subclass creates the bar, e.g. in a progress dialog shown with a bar.
        if (progressBar != null) {
            return progressBar;
        }
        return null;
    }

    /**
     * 定义一个按钮点击的方法
     *
     * @param id       ;按钮的id
     * @param listener ；监听
     * @return
     */
    public BaseDialog bindClickListener(int id, final DialogClickListener listener) {
        // If no view has the id, nothing is bound and the dialog is still returned for chaining;
        // on click the dialog is dismissed before the listener runs.
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseDialog.this.dismiss();
                    listener.onDialogClick(v);
                }
            });
        }
        return this;
    }

    public BaseDialog dismissOnClick(View view) {
        // Replaces any click listener already on the view.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BaseDialog.this.dismiss();
            }

        });
        return this;
    }

    /**
     * 加载Dialog
     *
     * @param title
     * @return
     */
    public abstract BaseDialog showLoading(String title);

    /**
     * 有按钮的Dialog
     *
     * @param title
     * @param message
     * @return
     */
    public abstract BaseDialog showMessage(String title, String message);

    /**
     * 带确定和取消的Dialog
     *
     * @param title
     * @param message
     * @param cancel
     * @param ok
     * @return
     */
    public abstract BaseDialog showConfirm(String title, String message,
                                           String cancel, String ok);

    /**
     * 带进度条的Dialog
     *
     * @param title
     * @return
     */
    public abstract BaseDialog showProgress(String title, boolean showImage);

    /**
     * 获取提示文字View
     *
     * @return
     */
    public TextView getTipView() {
        if (tipView != null) {
            return tipView;
        }
        return null;
    }

    /**
     * 仅显示标题的Dialog
     *
     * @param title
     * @return
     */
    public abstract BaseDialog showMessageOnly(String title);

}

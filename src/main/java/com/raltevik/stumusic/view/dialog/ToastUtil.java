/*
 * Shows short toasts built from one shared custom layout with an optional icon. initToast must run
 * once before any show method, because the static views are null until then. Later calls to
 * initToast do nothing, since the toast is built only once.
 */
package com.raltevik.stumusic.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltevik.stumusic.R;

public class ToastUtil {
    private static TextView toastText;
    private static ImageView toastImage;
    private static Toast toast;


    public static void initToast(Context context) {
        if (toast == null) {
            toast = new Toast(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View toastView = inflater.inflate(R.layout.toast_dialog, null);
            toastImage = (ImageView) toastView
                    .findViewById(R.id.iv_toastImage);
            toastText = (TextView) toastView
                    .findViewById(R.id.toastText);

            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastView);
        }
    }

    public static void showSuccess(String msg) {
        showWithIcon(msg, R.mipmap.ok);
    }

    public static void showWithIcon(String msg, int drawableId) {
        // -1 hides the icon, as showInfo does; any other value is used as a drawable resource.
        if (drawableId != -1) {
            toastImage.setVisibility(View.VISIBLE);
            toastImage.setImageResource(drawableId);
        } else {
            toastImage.setVisibility(View.GONE);
        }
        toastText.setText(msg);
        // The one Toast object is reused, so each call rewrites its text and icon.
        toast.show();
    }

    public static void showError(String msg) {
        showWithIcon(msg, R.mipmap.error);
    }

    public static void showInfo(String msg) {
        showWithIcon(msg, -1);
    }
}

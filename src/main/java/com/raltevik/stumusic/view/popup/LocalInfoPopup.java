/*
 * Shows a small menu with a rename button, an optional upload button and a delete button, and all
 * of them report to one click listener. The type argument decides the middle button. Types 1 and 2
 * show it with an upload icon and text and wire up the listener, type 3 hides it, and any other
 * value leaves it as the layout defines it, with no listener. A touch released above the inner
 * layout's top dismisses the popup.
 */
package com.raltevik.stumusic.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.raltevik.stumusic.R;

public class LocalInfoPopup extends PopupWindow {

    View contentView;
    Button renameButton;
    Button shareButton;
    Button deleteButton;

    public LocalInfoPopup(final Activity paramActivity, int type, View.OnClickListener clickListener) {
        super(paramActivity);
        //加载布局
        contentView = ((LayoutInflater) paramActivity.getSystemService("layout_inflater")).inflate(R.layout.pop_local_info_btn, null);
        renameButton = (Button) contentView.findViewById(R.id.pop_rename);
        renameButton.setOnClickListener(clickListener);
        shareButton = (Button) contentView.findViewById(R.id.pop_share);

        Drawable drawable = paramActivity.getResources().getDrawable(R.drawable.uploadclass);
        // setCompoundDrawables uses the drawable's existing bounds, so they are set here to its
        // minimum size; otherwise the icon would have no size to draw at.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        // Cases 1 and 2 run identical steps, and both reuse the same drawable instance.
        switch (type) {
            case 1:
                shareButton.setVisibility(View.VISIBLE);
                shareButton.setCompoundDrawables(drawable, null, null, null);
                shareButton.setText(paramActivity.getResources().getString(R.string.Class_upload));
                shareButton.setOnClickListener(clickListener);
                break;
            case 2:
                shareButton.setVisibility(View.VISIBLE);
                shareButton.setCompoundDrawables(drawable, null, null, null);
                shareButton.setText(paramActivity.getResources().getString(R.string.Class_upload));
                shareButton.setOnClickListener(clickListener);
                break;
            case 3:
                shareButton.setVisibility(View.GONE);
                break;
        }

        deleteButton = (Button) contentView.findViewById(R.id.pop_delete);
        deleteButton.setOnClickListener(clickListener);

        //设置弹窗的View
        setContentView(contentView);
        // -2 is WRAP_CONTENT, so the menu sizes itself to its buttons.
        setWidth(-2);
        setHeight(-2);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        contentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View paramAnonymousView, MotionEvent paramAnonymousMotionEvent) {
                int top = paramAnonymousView.findViewById(R.id.pop_layout).getTop();
                int y = (int) paramAnonymousMotionEvent.getY();
                // Action 1 is ACTION_UP. Returning true below consumes every touch on the root,
                // not only the ones that dismiss the popup.
                if ((paramAnonymousMotionEvent.getAction() == 1) && (y < top)) {
                    LocalInfoPopup.this.dismiss();
                }
                return true;
            }
        });
    }
}

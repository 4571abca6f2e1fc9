/*
 * Shows a popup with two buttons, and both report to one click listener supplied by the caller, so
 * that listener has to tell them apart by view id. The popup wraps its content, takes focus and
 * sits over a translucent dark background. A touch handler on the root view closes it when a
 * finger is lifted above the inner layout's top edge.
 */
package com.raltevik.stumusic.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.raltevik.stumusic.R;

public class AddClassPopup extends PopupWindow {

    View contentView;
    Button addClassButton;
    Button addMechanismButton;

    public AddClassPopup(Activity paramActivity, View.OnClickListener paramOnClickListener) {
        super(paramActivity);

        this.contentView = ((LayoutInflater) paramActivity.getSystemService("layout_inflater")).inflate(R.layout.pop_add_class_btn, null);
        addClassButton = (Button) this.contentView.findViewById(R.id.pop_add_class);
        addMechanismButton = (Button) this.contentView.findViewById(R.id.pop_add_mechanism);

        // With a null listener neither button gets a click handler.
        if (paramOnClickListener != null) {
            addClassButton.setOnClickListener(paramOnClickListener);
            addMechanismButton.setOnClickListener(paramOnClickListener);
        }
        setContentView(contentView);
        // -2 is WRAP_CONTENT, so the popup sizes itself to the inflated layout in both directions.
        setWidth(-2);
        setHeight(-2);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        this.contentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View paramAnonymousView, MotionEvent paramAnonymousMotionEvent) {
                int top = paramAnonymousView.findViewById(R.id.pop_layout).getTop();
                int y = (int) paramAnonymousMotionEvent.getY();
                // Action 1 is ACTION_UP. Only a release above the inner layout dismisses the
                // popup, and returning true consumes every touch on the root.
                if ((paramAnonymousMotionEvent.getAction() == 1) && (y < top)) {
                    AddClassPopup.this.dismiss();
                }
                return true;
            }
        });
    }
}

/*
 * Shows a small menu with a video button and a recording button, both reporting to one click
 * listener. When local is true the video button is hidden, so only recording is offered. The popup
 * wraps its content over a translucent dark background and closes when a touch is released above
 * the inner layout's top edge.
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

public class LocalMenuPopup extends PopupWindow {

    View contentView;
    Button videoButton;
    Button recordingButton;

    public LocalMenuPopup(Activity activity, View.OnClickListener listener, boolean local) {
        super(activity);

        this.contentView = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.pop_local_menu, null);
        videoButton = (Button) contentView.findViewById(R.id.pop_video);
        // The listener is attached even if the button is hidden next; a GONE view receives no
        // taps.
        videoButton.setOnClickListener(listener);
        recordingButton = (Button) contentView.findViewById(R.id.pop_recording);

        if (local) {
            videoButton.setVisibility(View.GONE);
        } else {
            videoButton.setVisibility(View.VISIBLE);
        }

        recordingButton.setOnClickListener(listener);
        this.setContentView(contentView);
        // -2 is WRAP_CONTENT for both dimensions.
        this.setWidth(-2);
        this.setHeight(-2);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        contentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View paramAnonymousView, MotionEvent paramAnonymousMotionEvent) {
                int top = paramAnonymousView.findViewById(R.id.pop_layout).getTop();
                int y = (int) paramAnonymousMotionEvent.getY();
                // Action 1 is ACTION_UP. A touch below the layout's top is consumed but does not
                // dismiss the popup.
                if (paramAnonymousMotionEvent.getAction() == 1 && y < top) {
                    LocalMenuPopup.this.dismiss();
                }
                return true;
            }
        });
    }
}

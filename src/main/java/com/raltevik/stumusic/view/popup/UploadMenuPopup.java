/*
 * Small menu of three upload choices: photos, video and recording. Each choice closes the popup
 * and then forwards the click to one shared listener, which can tell them apart by view id. No
 * window dimming is applied; the popup only draws its own fixed colour drawable behind the
 * buttons.
 */
package com.raltevik.stumusic.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.raltevik.stumusic.R;

public class UploadMenuPopup extends PopupWindow {
	View contentView;
	Button photosButton;
	Button videoButton;
	Button recordingButton;

	public UploadMenuPopup(final Activity activity, final View.OnClickListener listener) {
		super(activity);
		
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.pop_upload_menu, null);
		photosButton = (Button) contentView.findViewById(R.id.pop_upload_photos);
		videoButton = (Button) contentView.findViewById(R.id.pop_upload_video);
		recordingButton = (Button) contentView.findViewById(R.id.pop_upload_recording);
		// With a null listener no button gets a handler, so tapping a choice does nothing, not
		// even close the popup.
		if( listener != null ) {
			videoButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UploadMenuPopup.this.dismiss();
					listener.onClick(v);
				}
			});
			photosButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UploadMenuPopup.this.dismiss();
					listener.onClick(v);
				}
			});
			recordingButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UploadMenuPopup.this.dismiss();
					listener.onClick(v);
				}
			});
		}
		setContentView(contentView);
		// Wrap-content width sizes the window to the buttons instead of stretching it across the
		// screen.
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));

	}

}

/*
 * Presents two action buttons over the host activity and forwards either click to one
 * caller-supplied listener, which can tell them apart by the clicked view. Dimming is tied to
 * showing rather than to construction: the showAtLocation override halves the activity window's
 * alpha before displaying, and the dismiss listener sets it back to 1.
 */
package com.raltevik.stumusic.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.raltevik.stumusic.R;

public class MyClassInfoPopup extends PopupWindow {
	View contentView;
	private Activity activity;	
	private Button exitButton;
	private Button courseButton;

	@SuppressWarnings("deprecation")
	public MyClassInfoPopup(final Activity activity,final View.OnClickListener listener) {
		super(activity);
		this.activity = activity;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.pop_my_class_info_btn, null);
		exitButton = (Button) contentView.findViewById(R.id.pop_exit);
		courseButton = (Button) contentView.findViewById(R.id.pop_course);
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both buttons close the popup and then pass the same view to the listener, so the
				// caller switches on v.getId().
				MyClassInfoPopup.this.dismiss();
				listener.onClick(v);
			}
		});
		courseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyClassInfoPopup.this.dismiss();
				listener.onClick(v);
			}
		});
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.popAnimation);
		setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.viewfinder_mask)));
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setBackgroundAlpha(1f);
			}
		});
	}

	public void setBackgroundAlpha(float alpha) {
		// Changing the attributes' alpha fades the whole activity window, not just the area behind
		// the popup.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		activity.getWindow().setAttributes(lp);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Alpha is lowered before the window appears, so the dim and the popup show together.
		setBackgroundAlpha(0.5f);
		super.showAtLocation(parent, gravity, x, y);
	}
}

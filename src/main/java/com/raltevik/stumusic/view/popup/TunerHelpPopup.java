/*
 * Fixed-size help bubble placed just above an anchor view, with its right edge lined up to the
 * anchor's right edge. The static show method builds a new popup on every call, and initView dims
 * the activity to half alpha at that point. Dismissing restores full alpha.
 */
package com.raltevik.stumusic.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.util.DensityUtil;

public class TunerHelpPopup extends PopupWindow {
	Activity activity;
	private View contentView;
	
	public TunerHelpPopup(Activity activity){
		super(activity);
		this.activity = activity;
		initView(activity);
	}
	
	private void initView(Activity activity) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.pop_tuner_help, null);
		setContentView(contentView);
		setWidth(DensityUtil.dp2px(activity, 200f));
		setHeight(DensityUtil.dp2px(activity, 129f));
		setFocusable(true); // 设置弹窗内可点击
		setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.transparent)));
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setBackgroundAlpha(1f);
			}
		});
		setBackgroundAlpha(0.5f);
	}
	
	public static void show(Activity activity,View anchorView) {
		TunerHelpPopup popup = new TunerHelpPopup(activity);
		int[] location = new int[2];
		anchorView.getLocationOnScreen(location);
		int windowPosX = location[0];
		int windowPosY = location[1];
		// Example: an anchor at screen x 500 and y 900 that is 120 px wide, with 200 dp = 400 px
		// and 129 dp = 258 px, gives x 220 and y 642, so the bubble ends at the anchor's top edge;
		// with NO_GRAVITY these offsets count from the top-left.
		popup.showAtLocation(anchorView, Gravity.NO_GRAVITY, windowPosX+ anchorView.getWidth() - DensityUtil.dp2px(activity, 200f), windowPosY-DensityUtil.dp2px(activity, 129f));
	}

	
	public void setBackgroundAlpha(float alpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		activity.getWindow().setAttributes(lp);
	}
}

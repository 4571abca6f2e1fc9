/*
 * Share sheet that slides its panel up from the bottom while dimming the host activity, and slides
 * it down again before the window actually closes. Every button and the outer layout send clicks
 * to the one caller-supplied listener, which decides what to do, including whether to call
 * dismiss. showAtLocation measures the panel and starts animatePopup(true). The overridden dismiss
 * runs animatePopup(false), whose end callback calls the real PopupWindow dismiss, and that fires
 * the dismiss listener which puts alpha back to 1.
 */
package com.raltevik.stumusic.view.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.raltevik.stumusic.R;

/**
 * @描述 分享弹框
 */
public class SharePopup extends PopupWindow {
	View contentView;
	Activity activity;
	/**
	 * Window attributes are captured once and reused by every setBackgroundAlpha call.
	 */
	WindowManager.LayoutParams windowParams;
	private final LinearLayout shareLayout;
	private int contentHeight;

	@SuppressWarnings("deprecation")
	public SharePopup(Activity activity, View.OnClickListener listener) {
		this.activity = activity;
		windowParams = this.activity.getWindow().getAttributes();
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.pop_share, null);
		contentView.findViewById(R.id.btn_we_chat).setOnClickListener(listener);
		contentView.findViewById(R.id.btn_we_chat_moments).setOnClickListener(listener);
		contentView.findViewById(R.id.btn_cancle).setOnClickListener(listener);
		contentView.findViewById(R.id.ll_pop_share).setOnClickListener(listener);
		shareLayout = (LinearLayout) contentView.findViewById(R.id.ll_share);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setBackgroundDrawable(new ColorDrawable(0));
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setBackgroundAlpha(1f);
			}
		});
	}
	
	private void animatePopup(final boolean show) {
		ValueAnimator valueAnimator = null;
		if (show) {
			valueAnimator = ValueAnimator.ofFloat(0, 1);
		} else {
			valueAnimator = ValueAnimator.ofFloat(1, 0);
		}
		
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float v = (float)animation.getAnimatedValue();
				// Over 300 ms, linear: with contentHeight 400 and v 0.25, alpha is 0.875 and the
				// panel sits 300 px below its place; at v 1, alpha is 0.5 and the offset is 0.
				setBackgroundAlpha(1-0.5f*v);
				shareLayout.setTranslationY((1-v)*contentHeight);
			}
		});
		valueAnimator.setDuration(300);
		valueAnimator.setInterpolator(new LinearInterpolator());
		valueAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if( !show ) {
					// Calls the superclass dismiss because this class's own dismiss would only
					// start another hide animation.
					SharePopup.super.dismiss();
				}
			}
		});
		valueAnimator.start();
	}

	public void setBackgroundAlpha(float alpha) {
		windowParams.alpha = alpha;
		activity.getWindow().setAttributes(windowParams);
	}

	@Override
	public void dismiss() {
		animatePopup(false);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// Measuring with a zero (unspecified) spec gives the panel's natural height for the slide
		// distance before it has been laid out.
		shareLayout.measure(0,0);
		contentHeight = shareLayout.getMeasuredHeight();
		animatePopup(true);
	}
}

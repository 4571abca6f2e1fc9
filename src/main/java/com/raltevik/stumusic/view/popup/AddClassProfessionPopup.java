/*
 * Shows a picker over an activity: the user spins a wheel of majors, then confirms with one button
 * or cancels with the other. The constructor wires both buttons and fills the wheel through
 * setupWheel when the list has entries. It then configures the window and dims the host activity
 * by halving its window alpha. Wheel changes keep selectedId and selectedName current, and the
 * confirm button hands those two values to the caller's listener before dismissing. The dismiss
 * listener restores full alpha.
 */
package com.raltevik.stumusic.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.bean.Major;
import com.raltevik.stumusic.view.popup.adapter.MajorWheelAdapter;
import com.raltevik.stumusic.view.wheelview.OnWheelChangedListener;
import com.raltevik.stumusic.view.wheelview.WheelView;

import java.util.List;

public class AddClassProfessionPopup extends PopupWindow {
	Activity activity;
	List<Major> majors;
	private WheelView wheelView;
	View contentView;
	private Button cancelButton;
	private Button sureButton;

	/**
	 * Holds the current choice, seeded from the first major and rewritten on each wheel change;
	 * both stay null when the list was null or empty, so confirming then passes two nulls to the
	 * listener.
	 */
	String selectedId;
	String selectedName;
	
	public interface OnProfessionSelectedListener {
		void onProfessionSelected(String id,String majorName);
	}

	public AddClassProfessionPopup(final Activity activity,
			List<Major> majors, 
			final OnProfessionSelectedListener listener) {
		super(activity);
		this.activity = activity;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.pop_add_class_profession, null);
		cancelButton = (Button)contentView.findViewById(R.id.btn_add_class_profession_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddClassProfessionPopup.this.dismiss();
			}
		});
		sureButton = (Button)contentView.findViewById(R.id.btn_class_profession_sure);
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onProfessionSelected(selectedId,selectedName);
				AddClassProfessionPopup.this.dismiss();
			}
		});

		// With no majors the wheel gets no adapter and a short toast is shown, but the popup is
		// still built and can be shown.
		if( majors == null || majors.size() ==0 ){
			Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
		}else{
			setupWheel(contentView, majors);
		}

		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true); // 设置弹窗内可点击
		setAnimationStyle(R.style.MyPopSytle);
		setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.transparent)));
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		contentView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// An ACTION_UP whose y lies above the top of the inner panel counts as a tap on
				// the empty area and closes the popup; returning true consumes every touch either
				// way.
				int height = contentView.findViewById(R.id.ll_popupvwindow).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						AddClassProfessionPopup.this.dismiss();
					}
				}
				return true;
			}
		});
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setBackgroundAlpha(1f);
			}
		});
		// Dimming happens at construction rather than on show, so the activity is already at half
		// alpha before showAtLocation is called.
		setBackgroundAlpha(0.5f);
	}

	private void setupWheel(View contentView,List<Major> majors) {
		wheelView = (WheelView) contentView.findViewById(R.id.wv_class_profession);
		this.majors = majors;
		MajorWheelAdapter timeAdapter = new MajorWheelAdapter(activity,this.majors);
		wheelView.setViewAdapter(timeAdapter);
		wheelView.setCurrentItem(0);  //默认索引
		// Seeding with index 0 matches setCurrentItem(0), so confirming without scrolling returns
		// the first major.
		selectedId = this.majors.get(0).getId();
		selectedName = this.majors.get(0).getMajorName();
		wheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Looks up by the wheel's current item rather than newValue; both index into the
				// same majors list.
				selectedId = AddClassProfessionPopup.this.majors.get(wheelView.getCurrentItem()).getId();
				selectedName = AddClassProfessionPopup.this.majors.get(wheelView.getCurrentItem()).getMajorName();
			}
		});	
	}

	public void setBackgroundAlpha(float alpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		activity.getWindow().setAttributes(lp);
	}
}

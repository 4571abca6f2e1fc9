/*
 * Lets the user pick a birth date on three linked wheels for year, month and day, in a full-width
 * popup that dims the host window. initWheels seeds the wheels and the year, month and day fields
 * with today's date. One shared change listener rewrites those fields from the wheel positions and
 * rebuilds the day wheel so its range fits the chosen month. The confirm button compares the
 * picked date with today as timestamps and hands a date that is not in the future to the
 * OnDateSelectedListener, then dismisses. A future date only shows a toast, and the dismiss
 * listener restores full window opacity.
 */
package com.raltevik.stumusic.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.ActivityHelper;
import com.raltevik.stumusic.util.DateUtil;
import com.raltevik.stumusic.view.popup.adapter.RangeNumberAdapter;
import com.raltevik.stumusic.view.popup.adapter.TextArrayAdapter;
import com.raltevik.stumusic.view.wheelview.OnWheelChangedListener;
import com.raltevik.stumusic.view.wheelview.WheelView;

import java.util.Calendar;

public class BirthPickerPopup extends PopupWindow {

    Activity activity;
    ActivityHelper messageHelper;
    View contentView;
    private Button cancelButton;
    private Button sureButton;
    Calendar calendar;
    private WheelView monthWheel;
    private WheelView yearWheel;
    private WheelView dayWheel;
    /**
     * The last selected date. Month and day are 1-based, unlike the wheel indexes they are derived
     * from.
     */
    int year;
    int month;
    int day;
    /**
     * The number of years between the wheel's first year and the current year, so year wheel item
     * n maps to currentYear - yearOffset + n.
     */
    int yearOffset;
    int currentYear;

    public BirthPickerPopup(Activity activity, OnDateSelectedListener listener) {
        super(activity);

        this.activity = activity;
        this.messageHelper = new ActivityHelper(activity);
        contentView = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.pop_birth, null);
        this.cancelButton = (Button) contentView.findViewById(R.id.btn_birth_cancel);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BirthPickerPopup.this.dismiss();
            }
        });
        this.sureButton = ((Button) contentView.findViewById(R.id.btn_birth_sure));
        this.sureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                Long birthday = Long.parseLong(DateUtil.toTimestamp(BirthPickerPopup.this.year + "-" + BirthPickerPopup.this.month + "-" + BirthPickerPopup.this.day, "yyyy-MM-dd"));
                // Both dates go through the same string format and DateUtil conversion and are
                // then compared as numbers. Calendar.MONTH is zero-based, hence the +1 for today.
                Long today = Long.parseLong(DateUtil.toTimestamp(BirthPickerPopup.this.calendar.get(Calendar.YEAR) + "-" + (BirthPickerPopup.this.calendar.get(Calendar.MONTH) + 1) + "-" + BirthPickerPopup.this.calendar.get(Calendar.DAY_OF_MONTH), "yyyy-MM-dd"));
                // A date later than today is rejected and the popup stays open for another choice.
                if (birthday > today) {
                    BirthPickerPopup.this.messageHelper.showToast("");
                } else {
                    listener.onDateSelected(BirthPickerPopup.this.year, BirthPickerPopup.this.month, BirthPickerPopup.this.day);
                    BirthPickerPopup.this.dismiss();
                }
            }
        });
        // The wheels and date fields are filled before the popup is shown, so confirming without
        // scrolling returns today's date.
        initWheels();

        setContentView(contentView);
        // -1 is MATCH_PARENT for the width and -2 is WRAP_CONTENT for the height.
        setWidth(-1);
        setHeight(-2);
        setFocusable(true);
        setAnimationStyle(R.style.MyPopSytle);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.transparent)));
        // 16 is SOFT_INPUT_ADJUST_RESIZE.
        setSoftInputMode(16);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View paramAnonymousView, MotionEvent paramAnonymousMotionEvent) {
                // The check uses the top of the inner ll_popupvwindow layout, so only a release in
                // the area above that sheet dismisses the popup.
                int top = BirthPickerPopup.this.contentView.findViewById(R.id.ll_popupvwindow).getTop();
                int y = (int) paramAnonymousMotionEvent.getY();
                if ((paramAnonymousMotionEvent.getAction() == 1) && (y < top)) {
                    BirthPickerPopup.this.dismiss();
                }
                return true;
            }
        });
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                BirthPickerPopup.this.setBackgroundAlpha(1.0F);
            }
        });
        // The host window is dimmed as soon as the popup is built, and onDismiss above sets it
        // back to 1.
        setBackgroundAlpha(0.5F);
    }

    private void initWheels() {
        yearWheel = ((WheelView) contentView.findViewById(R.id.wv_order_year));
        monthWheel = ((WheelView) contentView.findViewById(R.id.wv_order_math));
        dayWheel = ((WheelView) contentView.findViewById(R.id.wv_order_day));
        calendar = Calendar.getInstance();
        OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int paramAnonymousInt1, int paramAnonymousInt2) {
                // For example, with yearOffset equal to currentYear - 1960, item 30 gives
                // currentYear - (currentYear - 1960) + 30 = 1990.
                BirthPickerPopup.this.year = (BirthPickerPopup.this.yearWheel.getCurrentItem() + BirthPickerPopup.this.currentYear - BirthPickerPopup.this.yearOffset);
                // Wheel indexes are zero-based, so item 0 means month 1 and day 1.
                BirthPickerPopup.this.month = (BirthPickerPopup.this.monthWheel.getCurrentItem() + 1);
                BirthPickerPopup.this.day = (BirthPickerPopup.this.dayWheel.getCurrentItem() + 1);
                // This runs on a change to any of the three wheels, so switching to a shorter
                // month shrinks the day range at once.
                BirthPickerPopup.this.updateDayWheel(BirthPickerPopup.this.yearWheel, BirthPickerPopup.this.monthWheel, BirthPickerPopup.this.dayWheel);
            }
        };
        // Calendar.MONTH is zero-based and is used directly as the wheel index.
        int i = calendar.get(Calendar.MONTH);
        String[] arrayOfString = {"", "", "", "", "", "", "", "", "", "", "", ""};
        monthWheel.setViewAdapter(new TextArrayAdapter(activity, arrayOfString, i));
        monthWheel.setCurrentItem(i);
        monthWheel.addChangingListener(wheelListener);
        month = (i + 1);
        currentYear = calendar.get(Calendar.YEAR);
        // the year wheel starts at 1960
        yearOffset = (currentYear - 1960);
        yearWheel.setViewAdapter(new RangeNumberAdapter(activity, currentYear - yearOffset, currentYear, 0));
        // Index yearOffset is the last item in the range, which is the current year.
        yearWheel.setCurrentItem(yearOffset);
        yearWheel.addChangingListener(wheelListener);
        year = currentYear;
        // The day adapter is built for the current month before its index is set.
        updateDayWheel(yearWheel, monthWheel, dayWheel);
        dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        dayWheel.addChangingListener(wheelListener);
        // The fields are assigned directly here so that they match the initial wheel positions.
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Changes the host activity window's alpha: 0.5 dims everything behind the popup and 1.0
     * restores it. The attributes are read, edited and written back through setAttributes so the
     * change is applied to the window.
     */
    public void setBackgroundAlpha(float paramFloat) {
        WindowManager.LayoutParams localLayoutParams = this.activity.getWindow().getAttributes();
        localLayoutParams.alpha = paramFloat;
        this.activity.getWindow().setAttributes(localLayoutParams);
    }

    /**
     * Builds a Calendar for day 1 of the selected year and month, takes that month's actual
     * length, and swaps in a day adapter covering 1 to that length. It then scrolls the day wheel
     * to the old day, clamped to the new length. For example, year 2000 and month index 1 give 29
     * days, so a previous index of 30 (day 31) scrolls to min(29, 31) - 1 = 28, which is day 29.
     */
    void updateDayWheel(WheelView yearWheel, WheelView monthWheel, WheelView dayWheel) {
        Calendar calendar = Calendar.getInstance();
        // The day is set to 1 before the year and month, so that today's day (31, say) cannot roll
        // the date into the following month when a shorter month is set.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, currentYear - yearOffset + yearWheel.getCurrentItem());
        calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
        int i = calendar.getActualMaximum(Calendar.DATE);
        dayWheel.setViewAdapter(new RangeNumberAdapter(this.activity, 1, i, this.calendar.get(Calendar.DAY_OF_MONTH) - 1));
        dayWheel.scrollToItem(Math.min(i, dayWheel.getCurrentItem() + 1) - 1, true);
    }

    /**
     * Receives a confirmed date that is not in the future, with a 1-based month and day.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month, int day);
    }
}

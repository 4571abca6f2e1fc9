/*
 * Shows a daily check-in card with seven day check boxes, a streak text and a looping
 * spin-and-twinkle animation. The constructor inflates the layout, binds the GetSignInfo into the
 * text and boxes, and sizes the popup to its content. showAtLocation then dims the host window,
 * starts the looping AnimatorSet and checks the box for the current streak day, either at once or
 * after a flip. Dismissing, which a tap on the main image also triggers, cancels the loop and
 * restores window opacity. The sign info is kept in a field because showAtLocation reads its
 * continuous day count.
 */
package com.raltevik.stumusic.view.popup;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.bean.GetSignInfo;

public class CheckInPopup extends PopupWindow {

    private View contentView;
    private ImageView image;
    private ImageView star;
    private TextView dayText;
    /**
     * Index i holds the box for day i + 1 of the seven-day cycle.
     */
    private CheckBox[] dayCheckBoxes = new CheckBox[7];
    private Activity activity;
    private AnimatorSet animatorSet;
    private GetSignInfo signInfo;
    /**
     * When true, the current day's box is checked at the end of a flip animation instead of
     * immediately.
     */
    private boolean animateCheckIn;

    public CheckInPopup(Activity paramActivity, GetSignInfo dataBean, boolean animateCheckIn) {
        super(paramActivity);
        this.activity = paramActivity;
        this.animateCheckIn = animateCheckIn;

        LayoutInflater localLayoutInflater = (LayoutInflater) paramActivity.getSystemService("layout_inflater");

        contentView = localLayoutInflater.inflate(R.layout.pop_check_in, null);
        image = (ImageView) contentView.findViewById(R.id.iv_image);
        star = (ImageView) contentView.findViewById(R.id.iv_check_in_star);
        dayText = (TextView) contentView.findViewById(R.id.tv_check_in_day);
        dayCheckBoxes[0] = ((CheckBox) contentView.findViewById(R.id.cb_check_in_one));
        dayCheckBoxes[1] = ((CheckBox) contentView.findViewById(R.id.cb_check_in_two));
        dayCheckBoxes[2] = ((CheckBox) contentView.findViewById(R.id.cb_check_in_three));
        dayCheckBoxes[3] = ((CheckBox) contentView.findViewById(R.id.cb_check_in_four));
        dayCheckBoxes[4] = ((CheckBox) contentView.findViewById(R.id.cb_check_in_five));
        dayCheckBoxes[5] = ((CheckBox) contentView.findViewById(R.id.cb_check_in_six));
        dayCheckBoxes[6] = ((CheckBox) contentView.findViewById(R.id.cb_check_in_seven));
        signInfo = dataBean;
        // bindSignInfo sets the earlier days here, so showAtLocation only has to add the current
        // day's check.
        bindSignInfo(signInfo);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(paramActivity.getResources().getColor(android.R.color.transparent)));

        // Cancelling on dismiss stops the infinitely repeating animators, which would otherwise
        // keep running.
        setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {
                CheckInPopup.this.stopAnimation();
                CheckInPopup.this.setBackgroundAlpha(1.0F);
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                CheckInPopup.this.dismiss();
            }
        });
    }

    /**
     * Does nothing if the animation was never started, since animatorSet is created only on first
     * start.
     */
    private void stopAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    /**
     * Turns the box one full revolution about its vertical axis over 300 ms and only then sets the
     * checked state, so the tick appears after the flip. A cancelled flip still sets the state,
     * because Android calls onAnimationEnd after onAnimationCancel.
     */
    private void animateCheckBox(final CheckBox checkBox, final boolean checked) {
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(checkBox, "rotationY", 0.0f, 360.0f);
        objectAnimator.setDuration(300);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                checkBox.setChecked(checked);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();
    }

    /**
     * The set is built once and reused, so a later show restarts the same animators.
     */
    private void startAnimation() {
        if (animatorSet == null) {
            animatorSet = createAnimator();
        }
        animatorSet.start();
    }

    private AnimatorSet createAnimator() {
        // Counter-clockwise turn that repeats forever, one pass per 5000 ms cycle.
        ObjectAnimator rotate = ObjectAnimator.ofFloat(image, "rotation", 0f, -359f);
        rotate.setRepeatCount(ValueAnimator.INFINITE);
        // The star fades in and back out during each cycle, also looping forever.
        ObjectAnimator star = ObjectAnimator.ofFloat(this.star, "alpha", 0f, 1f, 0f);
        star.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet set = new AnimatorSet();
        set.play(rotate).with(star);
        // setDuration on an AnimatorSet is applied to every child, so the spin and the twinkle
        // share the same 5000 ms cycle.
        set.setDuration(5000);
        set.setInterpolator(new LinearInterpolator());
        return set;
    }

    /**
     * Dims the host window to the given alpha, or restores it with 1.0, by writing the window
     * attributes back.
     */
    public void setBackgroundAlpha(float paramFloat) {
        WindowManager.LayoutParams localLayoutParams = this.activity.getWindow().getAttributes();
        localLayoutParams.alpha = paramFloat;
        this.activity.getWindow().setAttributes(localLayoutParams);
    }

    /**
     * Fills the streak text from the check_in_day format string, rendered as HTML, and labels each
     * box with its award. Boxes before the current streak day (index < continuousDays - 1) are
     * checked, and the current day's box and later ones are cleared. On a full 7-day streak the
     * earlier boxes are checked only if todaySign is 1 and cleared if it is 0. For example,
     * continuousDays 3 checks boxes 0 and 1 and leaves box 2 for showAtLocation. A null bean
     * leaves the views as inflated.
     */
    public void bindSignInfo(GetSignInfo dataBean) {
        if (dataBean != null) {
            dayText.setText(Html.fromHtml(String.format(activity.getResources().getString(R.string.check_in_day), String.valueOf(dataBean.getContinuousDays()))));
            for (int i = 0; i < dataBean.getSignAward().length; i++) {
                dayCheckBoxes[i].setText(String.valueOf(dataBean.getSignAward()[i]));
                if (i < dataBean.getContinuousDays() - 1) {
                    if (dataBean.getContinuousDays() != 7) {
                        dayCheckBoxes[i].setChecked(true);
                    } else {
                        if (dataBean.getTodaySign() == 1) {
                            dayCheckBoxes[i].setChecked(true);
                        } else if (dataBean.getTodaySign() == 0) {
                            dayCheckBoxes[i].setChecked(false);
                        }
                    }
                } else {
                    dayCheckBoxes[i].setChecked(false);
                }
            }
        }
    }

    /**
     * Shows the popup, dims the window and starts the loop, then checks box continuousDays - 1, so
     * a streak of 3 checks the third box. continuousDays must be between 1 and 7 for that index to
     * fall inside the array.
     */
    public void showAtLocation(View paramView, int paramInt1, int paramInt2, int paramInt3) {
        super.showAtLocation(paramView, paramInt1, paramInt2, paramInt3);
        setBackgroundAlpha(0.5F);
        startAnimation();
        if (animateCheckIn) {
            animateCheckBox(dayCheckBoxes[signInfo.getContinuousDays() - 1], true);
        } else {
            dayCheckBoxes[signInfo.getContinuousDays() - 1].setChecked(true);
        }
    }

}

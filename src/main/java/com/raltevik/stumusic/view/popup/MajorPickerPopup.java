/*
 * Lets the user choose a major level on a single wheel, in a full-width popup that dims the host
 * window. The list comes from a server request for the given major id, which loadMajors starts in
 * the constructor. When a non-empty list arrives it fills the wheel, preselects the first entry
 * and keeps selectedId and selectedName in step with the wheel. The confirm button passes the
 * current selection to the OnMajorSelectedListener and dismisses, cancel only dismisses, and the
 * dismiss listener restores window opacity.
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
import com.raltevik.stumusic.bean.Majorg;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ListCallback;
import com.raltevik.stumusic.view.popup.adapter.MajorLevelAdapter;
import com.raltevik.stumusic.view.wheelview.OnWheelChangedListener;
import com.raltevik.stumusic.view.wheelview.WheelView;

import java.util.List;

public class MajorPickerPopup extends PopupWindow {

    Activity activity;
    View contentView;
    private Button cancelButton;
    private Button sureButton;
    private WheelView wheel;
    /**
     * The list backing the wheel, set only when a non-empty response arrives.
     */
    List<Majorg> majors;
    String majorId;
    /**
     * The id and level name of the current wheel entry, reported on confirm.
     */
    String selectedId;
    String selectedName;

    public MajorPickerPopup(Activity activity, String majorId, OnMajorSelectedListener listener) {
        super(activity);

        this.activity = activity;
        this.majorId = majorId;
        contentView = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.pop_add_class_profession, null);
        this.cancelButton = (Button) contentView.findViewById(R.id.btn_add_class_profession_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MajorPickerPopup.this.dismiss();
            }
        });
        this.sureButton = (Button) contentView.findViewById(R.id.btn_class_profession_sure);
        sureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                // If no non-empty list has arrived yet, the listener receives null for both the id
                // and the name.
                listener.onMajorSelected(selectedId, selectedName);
                MajorPickerPopup.this.dismiss();
            }
        });
        loadMajors(contentView);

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
                // Only a release above the inner ll_popupvwindow layout dismisses the popup, and
                // every touch on the root is consumed.
                int top = MajorPickerPopup.this.contentView.findViewById(R.id.ll_popupvwindow).getTop();
                int y = (int) paramAnonymousMotionEvent.getY();
                if ((paramAnonymousMotionEvent.getAction() == 1) && (y < top)) {
                    MajorPickerPopup.this.dismiss();
                }
                return true;
            }
        });
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                MajorPickerPopup.this.setBackgroundAlpha(1.0F);
            }
        });
        // The host window is dimmed as soon as the popup is built, and onDismiss above restores
        // it.
        setBackgroundAlpha(0.5F);
    }

    private void loadMajors(View contentView) {
        wheel = (WheelView) contentView.findViewById(R.id.wv_class_profession);
        // The wheel is filled only in onSuccess below. An empty list leaves the wheel without an
        // adapter and the selection unset.
        new ApiClient(activity, "https://app.example/api/common/getMajorLvl.do").addParam("key", "").addParam("majorId", majorId).requestList(new ListCallback<Majorg>() {
            @Override
            public void onSuccess(List<Majorg> list) {
                if (list.size() != 0) {
                    majors = list;
                    wheel.setViewAdapter(new MajorLevelAdapter(MajorPickerPopup.this.activity, majors));
                    // The first entry is selected and recorded, so confirming without scrolling
                    // reports it.
                    wheel.setCurrentItem(0);
                    selectedId = majors.get(0).getId();
                    selectedName = majors.get(0).getMajorLvlName();

                    // The change listener is attached only after a successful load. It reads the
                    // wheel's current item rather than the index arguments of the callback.
                    wheel.addChangingListener(new OnWheelChangedListener() {
                                 @Override
                                 public void onChanged(WheelView view, int paramAnonymousInt1, int paramAnonymousInt2) {
                                     selectedId = majors.get(wheel.getCurrentItem()).getId();
                                     selectedName = majors.get(wheel.getCurrentItem()).getMajorLvlName();
                                 }
                             }
                    );
                }
            }
        }, "");
    }

    /**
     * Sets the host window's alpha through its attributes: 0.5 while the popup is up and 1.0 after
     * dismiss.
     */
    public void setBackgroundAlpha(float paramFloat) {
        WindowManager.LayoutParams localLayoutParams = this.activity.getWindow().getAttributes();
        localLayoutParams.alpha = paramFloat;
        this.activity.getWindow().setAttributes(localLayoutParams);
    }

    /**
     * Receives the id and level name of the entry on the wheel when confirm is pressed.
     */
    public interface OnMajorSelectedListener {
        void onMajorSelected(String id, String name);
    }
}

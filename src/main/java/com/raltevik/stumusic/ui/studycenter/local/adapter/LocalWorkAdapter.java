/*
 * Renders LocalWork entries as list rows that show a name with a type icon, a creation date and a
 * delete checkbox. getView reuses or inflates a row and fills it from the item at the position. It
 * then hands the row's checkbox to the registered ItemCheckListener, so the owner can attach its
 * own check handling. currentWork is overwritten on every getView call and holds the item of the
 * row rendered last.
 */
package com.raltevik.stumusic.ui.studycenter.local.adapter;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseListAdapter;
import com.raltevik.stumusic.bean.LocalWork;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class LocalWorkAdapter extends BaseListAdapter<LocalWork> {
    /**
     * getView calls this for every valid row, so it has to be set before the list draws its first
     * item.
     */
    private ItemCheckListener checkListener;
    private Context context3;

    public interface ItemCheckListener {
        void onCheckBoxChecked(CheckBox cb_box);
    }

    public void setCheckListener(ItemCheckListener item) {
        this.checkListener = item;
    }

    public LocalWorkAdapter(Context context) {
        super(context);
        this.context3 = context;
    }

    LocalWork currentWork;

    @SuppressLint("SimpleDateFormat")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_local_work, null);
        }
        // A new transition is attached on every call, recycled rows included, so children
        // appearing in the row scale in horizontally from 0 to 1 over 300 ms.
        LayoutTransition transition = new LayoutTransition();
        transition.setAnimator(LayoutTransition.APPEARING, ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f));
        transition.setDuration(300);
        LinearLayout parent2 = (LinearLayout) view;
        parent2.setLayoutTransition(transition);
        // For a position past the end of items, the row is returned as inflated or recycled,
        // without filling.
        if (position < items.size()) {
            currentWork = items.get(position);
            TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
            tv_text.setText(currentWork.getName());
            // Types 1, 2 and 3 each put their own icon left of the name. Any other type sets no
            // icon, so a recycled row keeps the icon it had before.
            if (currentWork.getType() == 1) {
                Drawable drawable = context3.getResources().getDrawable(R.mipmap.localvideo);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_text.setCompoundDrawables(drawable, null, null, null);
                tv_text.setCompoundDrawablePadding(20);
            } else if (currentWork.getType() == 2) {
                Drawable drawable = context3.getResources().getDrawable(R.mipmap.recording);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_text.setCompoundDrawables(drawable, null, null, null);
                tv_text.setCompoundDrawablePadding(20);
            } else if (currentWork.getType() == 3) {
                Drawable drawable = context3.getResources().getDrawable(R.mipmap.ksong);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_text.setCompoundDrawables(drawable, null, null, null);
                tv_text.setCompoundDrawablePadding(20);
            }
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            // createtime is read as epoch milliseconds and shown as year-month-day in the device's
            // default time zone.
            tv_time.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(currentWork.getCreatetime())));
            CheckBox cb_del = (CheckBox) view.findViewById(R.id.cb_del);
            // The check state comes from the item, so a recycled checkbox does not carry over the
            // previous row's state.
            cb_del.setChecked(currentWork.isChecked());
            checkListener.onCheckBoxChecked(cb_del);
        }
        return view;
    }
}

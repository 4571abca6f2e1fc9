/*
 * Wheel items follow the Major list in order, index i showing the name of element i; the list is
 * kept by reference, so later changes to it show up.
 */
package com.raltevik.stumusic.view.popup.adapter;

import android.content.Context;

import com.raltevik.stumusic.bean.Major;
import com.raltevik.stumusic.view.wheelview.WheelTextAdapter;

import java.util.List;

/**
 * 专业滚轮，显示专业名称
 */
public class MajorWheelAdapter extends WheelTextAdapter {
    private final List<Major> majors;

    public MajorWheelAdapter(Context context, List<Major> majors) {
        this.majors = majors;
    }

    @Override
    public int getItemsCount() {
        return majors.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        // index must lie within 0 to size - 1 of the list.
        return majors.get(index).getMajorName();
    }
}

/*
 * Wheel of consecutive integers from min to max inclusive: min 3 and max 7 give 5 items, index 0
 * showing 3 and index 4 showing 7; currentIndex is the inherited WheelTextAdapter field.
 */
package com.raltevik.stumusic.view.popup.adapter;

import android.content.Context;

import com.raltevik.stumusic.view.wheelview.WheelTextAdapter;

/**
 * 滚轮数字 min..max，currentIndex 项强调显示
 */
public class RangeNumberAdapter extends WheelTextAdapter {
    private final int min;
    private final int max;

    public RangeNumberAdapter(Context context, int min, int max, int currentIndex) {
        this.min = min;
        this.max = max;
        this.currentIndex = currentIndex;
    }

    @Override
    public int getItemsCount() {
        // Assumes max is at least min.
        return max - min + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        return String.valueOf(min + index);
    }
}

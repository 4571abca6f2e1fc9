/*
 * Wheel of the given strings in array order, kept by reference; currentIndex goes into the field
 * inherited from WheelTextAdapter.
 */
package com.raltevik.stumusic.view.popup.adapter;

import android.content.Context;

import com.raltevik.stumusic.view.wheelview.WheelTextAdapter;

/**
 * 滚轮文字数组，currentIndex 项强调显示
 */
public class TextArrayAdapter extends WheelTextAdapter {
    private final String[] items;

    public TextArrayAdapter(Context context, String[] items, int currentIndex) {
        this.items = items;
        this.currentIndex = currentIndex;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        return items[index];
    }
}

/*
 * Wheel items follow the Majorg list in order, index i showing the level name of element i; the
 * list is kept by reference, so later changes to it show up.
 */
package com.raltevik.stumusic.view.popup.adapter;

import android.content.Context;

import com.raltevik.stumusic.bean.Majorg;
import com.raltevik.stumusic.view.wheelview.WheelTextAdapter;

import java.util.List;

/**
 * 专业等级滚轮，显示等级名称
 */
public class MajorLevelAdapter extends WheelTextAdapter {
    private final List<Majorg> levels;

    public MajorLevelAdapter(Context context, List<Majorg> levels) {
        this.levels = levels;
    }

    @Override
    public int getItemsCount() {
        return levels.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        // index must lie within 0 to size - 1 of the list.
        return levels.get(index).getMajorLvlName();
    }
}

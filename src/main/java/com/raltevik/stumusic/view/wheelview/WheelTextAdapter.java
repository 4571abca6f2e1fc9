/*
 * Abstract item source for WheelView: a count, the text for each index, and a highlighted index.
 */
package com.raltevik.stumusic.view.wheelview;

/**
 * 滚轮的文字数据；currentIndex 项（如今天所在的月、日）用强调色显示，-1 表示不强调
 */
public abstract class WheelTextAdapter {
    protected int currentIndex = -1;

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);
}

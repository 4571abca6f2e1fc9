/*
 * Subclasses write one item of type T into a cell's main and secondary text views, and react to a
 * click given its position and the whole list.
 */
package com.raltevik.stumusic.view.adapter;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

/**
 * QuestionGridView 的格子适配器：填充每格的两行文字，处理格子点击
 */
public abstract class GridItemAdapter<T> {

    public abstract void convertItem(Context context, T t, TextView tvItem, TextView tvSubItem);

    public abstract void onItemClick(Context context, int position, List<T> listData);
}

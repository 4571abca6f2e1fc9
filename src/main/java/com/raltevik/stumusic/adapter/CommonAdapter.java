/*
 * Base ListView adapter that inflates layoutId once per new row, attaches a ViewHolder through the
 * row's tag, and passes holder, item and position to the subclass's convert. getView creates a
 * holder only when convertView is null and otherwise reads it back from the tag that the
 * ViewHolder constructor set.
 */
package com.raltevik.stumusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView 通用适配器：每行用 layoutId 布局，子类在 convert 中填充
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> datas;
    private final int layoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.datas = datas;
        this.layoutId = layoutId;
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    @Override
    public int getCount() {
        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // attachToRoot false gives the row the parent's layout params without adding it twice.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        convert(holder, getItem(position), position);
        return convertView;
    }
}

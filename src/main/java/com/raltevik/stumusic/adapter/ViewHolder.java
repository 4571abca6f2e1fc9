/*
 * Caches a row's child views by id so that findViewById runs once per id per row; the constructor
 * stores the holder as the row's tag for CommonAdapter to read back.
 */
package com.raltevik.stumusic.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * CommonAdapter 的行缓存，挂在行 View 的 tag 上
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View itemView;

    public ViewHolder(View itemView) {
        this.itemView = itemView;
        itemView.setTag(this);
    }

    public View getView(int id) {
        View view = views.get(id);
        // An id that is not found caches null, so it is searched again next time.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public void setText(int id, String text) {
        ((TextView) getView(id)).setText(text);
    }
}

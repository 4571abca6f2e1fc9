/*
 * Base for list adapters that keep their rows in a List; subclasses still have to implement
 * getView, and they can use the inflater built here.
 */
package com.raltevik.stumusic.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> items;
    /**
     * Fetched once in the constructor from the context's LAYOUT_INFLATER_SERVICE.
     */
    protected LayoutInflater inflater;

    public BaseListAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItems(List<T> items) {
        // Stores the caller's list itself, so later addItems calls append to that same list
        // object.
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        // Before any setItems call there is no list yet, so one is created here; passing a null
        // list to addAll throws.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter shows no rows before data arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so ids are not stable when rows are added or
        // removed.
        return position;
    }
}

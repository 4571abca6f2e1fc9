/*
 * A CommonAdapter over item_classes_list rows whose only per-row step, convert, writes the item's
 * class name into tv_classes_name.
 */
package com.raltevik.stumusic.view.popup.adapter;

import android.content.Context;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.adapter.CommonAdapter;
import com.raltevik.stumusic.adapter.ViewHolder;
import com.raltevik.stumusic.bean.AllClasses;

import java.util.List;

/**
 * 选择班级/机构弹窗的列表，每行显示名称
 */
public class ClassesListAdapter extends CommonAdapter<AllClasses> {

    public ClassesListAdapter(Context context, List<AllClasses> classes) {
        super(context, classes, R.layout.item_classes_list);
    }

    @Override
    public void convert(ViewHolder holder, AllClasses item, int position) {
        holder.setText(R.id.tv_classes_name, item.getClassesName());
    }
}

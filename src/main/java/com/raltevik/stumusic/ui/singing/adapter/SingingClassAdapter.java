/*
 * Adapter for a list of singing classes. It inflates one row layout per item and loads each
 * class's picture into that row with Glide. Items are untyped and are cast in convert, so every
 * item added must be a SingingClassList.
 */
package com.raltevik.stumusic.ui.singing.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.bean.SingingClassList;

import java.util.ArrayList;

/**
 * Raw BaseQuickAdapter: items are plain Objects, and the cast in convert throws if any other type
 * is added.
 */
public class SingingClassAdapter extends BaseQuickAdapter {
    /**
     * Passed to Glide.with, so image loads are tied to this activity's lifecycle.
     */
    private Activity activity;
    public SingingClassAdapter(Activity act) {
        // Starts with an empty list; rows appear only after items are added.
        super(R.layout.item_singing_class_list, new ArrayList());
        activity = act;
    }
    protected void renderItem(BaseViewHolder holder, final SingingClassList data) {

        // When the image address is empty, any earlier load is cleared, so a recycled row shows
        // no other class's picture.
        if (!TextUtils.isEmpty(data.getImageTitle())) {
            Glide.with(activity).load(data.getImageTitle())
                    .apply(RequestOptions.placeholderOf(R.mipmap.ic_launcher))
                    .into((ImageView) holder.getView(R.id.iv_singing_class_list));
        } else {
            Glide.with(activity).clear((ImageView) holder.getView(R.id.iv_singing_class_list));
        }
    }
    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // Every item must be a SingingClassList; any other type throws here while the row is being
        // bound.
        SingingClassList data = (SingingClassList) item;
        renderItem(holder, data);
    }
}

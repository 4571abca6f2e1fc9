/*
 * Shows the photos picked for upload as a grid of local images loaded from file paths. A sentinel
 * entry in the list is drawn as the add-photo button instead of an image.
 */
package com.raltevik.stumusic.ui.studycircle.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltevik.stumusic.R;

import java.io.File;
import java.util.List;

public class PhotoSelectAdapter extends BaseQuickAdapter {

    Activity activity;
    public PhotoSelectAdapter(List<String> data, Activity activity) {
        super(R.layout.item_share_image, data);
        this.activity = activity;
    }

    protected void bindImage(BaseViewHolder holder, String  imageUrl) {
        ImageView iv = holder.getView(R.id.iv_photos);
        // The string "addButton" is a sentinel, not a path. It shows the add icon fitted to the
        // centre, and callers place it in the data list for the add tile.
        if ("addButton".equals(imageUrl)){
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv.setImageResource(R.mipmap.ic_add_photo);
        } else {
            // Every other entry is treated as a local file path and cropped to fill the cell.
            Glide.with(activity).load(new File(imageUrl)).apply(RequestOptions.centerCropTransform()).into(iv);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindImage(helper, (String) item);
    }
}

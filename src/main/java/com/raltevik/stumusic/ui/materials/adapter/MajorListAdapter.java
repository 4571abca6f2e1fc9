/*
 * Binds MajorList entries into item_video_gird cells for the VideoMaterialsAct grid. Each cell
 * shows the major name and that entry's own image, loaded by Glide. When the load fails, the
 * listener puts the launcher icon in the cell's ImageView.
 */
package com.raltevik.stumusic.ui.materials.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.adapter.CommonAdapter;
import com.raltevik.stumusic.adapter.ViewHolder;
import com.raltevik.stumusic.bean.MajorList;

import java.util.List;

/**
 * Function:  视频教材 - 大方向
 */

public class MajorListAdapter extends CommonAdapter<MajorList>{
    public MajorListAdapter(Context context, List<MajorList> datas) {
        super(context, datas, R.layout.item_video_gird);
    }

    @Override
    public void convert(final ViewHolder holder, MajorList majorList, int position) {
        // The text is set before the image request starts, so the name shows even while the image
        // is loading or after it fails.
        holder.setText(R.id.tv_left,majorList.getMajorName());
        Glide.with(context)
                .load(majorList.getImage())
                .listener(new RequestListener<Drawable>() {
                    // Returning false leaves it to Glide to place the loaded drawable into
                    // iv_left.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }

                    // Returning true stops Glide's own failure handling, so the launcher icon set
                    // just below is what the cell keeps.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        ((ImageView) holder.getView(R.id.iv_left)).setImageResource(R.mipmap.ic_launcher);
                        return true;
                    }
                })
                .into((ImageView) holder.getView(R.id.iv_left));

    }
}

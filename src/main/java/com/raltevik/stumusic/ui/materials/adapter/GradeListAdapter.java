/*
 * Binds GradeList rows into item_music_list: each row gets the grade name and an image loaded by
 * Glide. Every row loads the same imageUrl given at construction, so all rows share one picture.
 * If the image fails to load, the listener puts the launcher icon in the row's ImageView.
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
import com.raltevik.stumusic.bean.GradeList;

import java.util.List;

public class GradeListAdapter extends CommonAdapter<GradeList> {
    /**
     * This single image address is used for every row, whatever the GradeList.
     */
    String imageUrl;
    public GradeListAdapter(Context context, List<GradeList> datas,String imageUrl) {
        super(context, datas, R.layout.item_music_list);
        this.imageUrl=imageUrl;
    }

    @Override
    public void convert(final ViewHolder holder, GradeList gradeList, int position) {
        Glide.with(context)
                .load(imageUrl)
                .listener(new RequestListener<Drawable>() {
                    // Returning false lets Glide put the loaded drawable into the target itself.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }

                    // Returning true marks the failure as handled, so Glide applies none of its
                    // own error handling and the launcher icon set here stays.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        ((ImageView) holder.getView(R.id.iv_music)).setImageResource(R.mipmap.ic_launcher);
                        return true;
                    }
                })
                .into((ImageView) holder.getView(R.id.iv_music));

        holder.setText(R.id.tv_music,gradeList.getGradeName());

    }
}

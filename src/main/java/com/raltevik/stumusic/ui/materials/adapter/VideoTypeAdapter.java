/*
 * Binds VideoType entries into item_video_type rows for VideoTypeAct's list. Each row shows the
 * class name and the entry's own title image, loaded by Glide. If that load fails, the row's
 * ImageView gets the launcher icon.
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
import com.raltevik.stumusic.bean.VideoType;

import java.util.List;

public class VideoTypeAdapter extends CommonAdapter<VideoType> {
    public VideoTypeAdapter(Context context,List<VideoType> videoTypes) {
        super(context, videoTypes, R.layout.item_video_type);
    }

    @Override
    public void convert(final ViewHolder holder, VideoType videoType, int position) {
        // The image comes from each item's getImageTitle, unlike GradeListAdapter, which uses one
        // shared address.
        Glide.with(context)
                .load(videoType.getImageTitle())
                .listener(new RequestListener<Drawable>() {
                    // Returning false leaves it to Glide to place the drawable into iv_type.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        return false;
                    }

                    // Returning true stops Glide's own failure handling, so the launcher icon set
                    // here stays in the row.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        ((ImageView) holder.getView(R.id.iv_type)).setImageResource(R.mipmap.ic_launcher);
                        return true;
                    }
                })
                .into((ImageView) holder.getView(R.id.iv_type));

        // The name is set after the image request starts; it does not wait for the image to load.
        holder.setText(R.id.tv_type,videoType.getClassName());

    }
}

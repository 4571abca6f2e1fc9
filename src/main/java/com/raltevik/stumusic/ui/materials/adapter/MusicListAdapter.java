/*
 * Binds MusicList rows into item_grade_list, showing each entry's music name under tv_title. Every
 * row loads the one imageUrl passed to the constructor, so all rows show the same image. If Glide
 * fails to load it, the launcher icon is placed in iv_video.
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
import com.raltevik.stumusic.bean.MusicList;

import java.util.List;

public class MusicListAdapter extends CommonAdapter<MusicList> {
    /**
     * Shared by every row; no per-item image is read from MusicList.
     */
    String imageUrl;
    Callback callback;
    public MusicListAdapter(Context context, List<MusicList> datas,String imageUrl) {
        super(context, datas, R.layout.item_grade_list);
        this.imageUrl=imageUrl;
        this.callback=callback;
    }

    @Override
    public void convert(final ViewHolder holder, MusicList gradeList, int position) {
        Glide.with(context)
                .load(imageUrl)
                .listener(new RequestListener<Drawable>() {
                    // Returning false lets Glide set the loaded drawable on iv_video as usual.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }

                    // Returning true stops Glide's own error handling, so the launcher icon set
                    // here is the row's final image after a failed load.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        ((ImageView) holder.getView(R.id.iv_video)).setImageResource(R.mipmap.ic_launcher);
                        return true;
                    }
                })
                .into((ImageView) holder.getView(R.id.iv_video));

        // The title comes from the row's MusicList and is set after the image request has been
        // started.
        holder.setText(R.id.tv_title,gradeList.getMusicName());

    }

    public interface Callback{
    }
}

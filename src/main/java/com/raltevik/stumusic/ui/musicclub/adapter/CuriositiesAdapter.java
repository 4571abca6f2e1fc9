/*
 * List adapter that shows MusicNews items using the item_curiosities row layout. convert fills
 * each row's title and time text views from the item's title and creation time.
 */
package com.raltevik.stumusic.ui.musicclub.adapter;

import android.content.Context;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.adapter.CommonAdapter;
import com.raltevik.stumusic.adapter.ViewHolder;
import com.raltevik.stumusic.bean.MusicNews;

import java.util.List;

public class CuriositiesAdapter extends CommonAdapter<MusicNews> {
    public CuriositiesAdapter(Context context, List<MusicNews> mData) {
        super(context, mData, R.layout.item_curiosities);
    }

    @Override
    public void convert(ViewHolder holder, MusicNews musicNews,int position) {
        holder.setText(R.id.tv_title,musicNews.getTitle());
        holder.setText(R.id.tv_time,musicNews.getCreateTime());
    }
}

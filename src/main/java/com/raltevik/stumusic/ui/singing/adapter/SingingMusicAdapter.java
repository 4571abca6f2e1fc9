/*
 * Adapter that inflates one row layout per singing music and writes the music's name into it;
 * items are untyped and are cast to SingingMusicList in convert.
 */
package com.raltevik.stumusic.ui.singing.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.bean.SingingMusicList;

import java.util.ArrayList;

public class SingingMusicAdapter extends BaseQuickAdapter {
    public SingingMusicAdapter() {
        // Empty at first; BaseRefreshView supplies the rows through showData.
        super(R.layout.item_singing_music_list, new ArrayList());
    }
    protected void renderItem(BaseViewHolder holder, final SingingMusicList data) {
        holder.setText(R.id.tv_singing_music,data.getMusicName());
    }
    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // Every item must be a SingingMusicList, or this cast throws while the row is bound.
        final SingingMusicList data = (SingingMusicList) item;
        renderItem(holder, data);
    }
}

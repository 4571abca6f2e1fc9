/*
 * BaseQuickAdapter that starts with an empty raw list and shows each item as text in an
 * item_tuner_hz row. convert casts the item to String and hands it to bindHz.
 */
package com.raltevik.stumusic.ui.musicclub.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltevik.stumusic.R;

import java.util.ArrayList;

public class TunerHzAdapter extends BaseQuickAdapter {
    public TunerHzAdapter(){
        super(R.layout.item_tuner_hz,new ArrayList());
    }

    protected void bindHz(BaseViewHolder viewHolder, String item) {
        viewHolder.setText(R.id.tv_tuner_hz,item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindHz(helper,(String) item);
    }

}

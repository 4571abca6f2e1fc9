/*
 * Binds ADInfo items into item_activity_zone rows of a BaseQuickAdapter list that starts empty;
 * the library calls convert for each row, which hands off to bindItem to set the title and load
 * the item's image path into the row image with Glide.
 */
package com.raltevik.stumusic.ui.fragment.adapters;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.bean.ADInfo;

import java.util.ArrayList;

public class ActivityZoneAdapter extends BaseQuickAdapter<ADInfo, BaseViewHolder> {

    Context context;

    public ActivityZoneAdapter(Context context) {
        super(R.layout.item_activity_zone, new ArrayList<ADInfo>());
        this.context = context;
    }

    protected void bindItem(BaseViewHolder holder, ADInfo item) {
        holder.setText(R.id.tv_zone_title, item.getTitle());
        // The context is cast to Activity here, so an adapter built with any other kind of Context
        // throws ClassCastException on the first bind.
        Glide.with((Activity) context).load(item.getImageTitlePath()).into(((ImageView)holder.getView(R.id.iv_zone)));
    }

    @Override
    protected void convert(BaseViewHolder helper, ADInfo item) {
        bindItem(helper,item);
    }
}

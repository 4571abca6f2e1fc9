/*
 * Loads each thumbnail URL of an image share into a grid cell. Glide is asked to size the decoded
 * image to a 110 dp square instead of the view's own size.
 */
package com.raltevik.stumusic.ui.studycircle.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.util.DensityUtil;

import java.util.List;

public class ThumbnailAdapter extends BaseQuickAdapter{

    private Context context;
    public ThumbnailAdapter(Context context, @Nullable List<String> data) {
        super(R.layout.item_image, data);
        this.context = context;
    }

    protected void bindThumbnail(BaseViewHolder holder, String  imageUrl) {
        ImageView iv = holder.getView(R.id.iv_item_image);
        // The override size is converted from dp to pixels for the screen density, so a 110 dp
        // square on a 3x screen decodes at 330 by 330 pixels.
        Glide.with(context).load(imageUrl).apply(RequestOptions.overrideOf(DensityUtil.dp2px(context, 110.0F), DensityUtil.dp2px(context, 110.0F))).into(iv);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindThumbnail(helper, (String) item);
    }
}

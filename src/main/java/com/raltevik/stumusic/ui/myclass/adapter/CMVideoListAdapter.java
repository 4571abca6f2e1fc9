/*
 * Renders a video list row with title, remark, cover image, view count and creation time, and
 * loads the cover through Glide.
 */
package com.raltevik.stumusic.ui.myclass.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.bean.CMVideoList;

import java.util.ArrayList;

public class CMVideoListAdapter extends BaseQuickAdapter{
    /**
     * Glide needs this to bind each image request to a lifecycle; it is kept from construction for
     * every row.
     */
    private Context context;
    public CMVideoListAdapter(Context ctx) {
        super(R.layout.item_cm_video_list,new ArrayList());
        context=ctx;
    }
    protected void bindVideo(BaseViewHolder helper, CMVideoList data){
        helper.setText(R.id.tv_video_title,data.getTitle());
        helper.setText(R.id.tv_video_content,data.getRemark());
        // Without a cover URL, Glide is given a null model so the recycled view is cleared.
        if(!TextUtils.isEmpty(data.getVideoImage())){
            Glide.with(context).load(data.getVideoImage())
                    .into(((ImageView)helper.getView(R.id.iv_video)));
        }else{
            Glide.with(context).load((String) null)
                    .into(((ImageView)helper.getView(R.id.iv_video)));
        }
        // Puts a fixed label before the browse count, so a count of 12 shows the label followed by
        // 12.
        helper.setText(R.id.tv_video_playing,"浏览量："+data.getBrowseCount());
        helper.setText(R.id.tv_video_time,data.getCreateTime());
    }
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items must be `CMVideoList`, or the cast throws.
        bindVideo(helper, (CMVideoList) item);
    }
}

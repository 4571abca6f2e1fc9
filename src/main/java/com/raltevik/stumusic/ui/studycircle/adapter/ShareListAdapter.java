/*
 * Binds the study-circle feed, one row per share. Each row shows the poster's avatar, a name
 * styled by poster type, an optional distance, counters, a new-comment badge and a media area that
 * depends on the share type. Image shares get a nested grid backed by ThumbnailAdapter, and a tap
 * on a thumbnail opens ImageDetailsAct at that index with the full-size URL list. Delete-button
 * and image-grid clicks are registered as child clicks, so the hosting screen handles them through
 * the adapter's child click listener.
 */
package com.raltevik.stumusic.ui.studycircle.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.ActivityHelper;
import com.raltevik.stumusic.bean.Share;
import com.raltevik.stumusic.ui.studycircle.ImageDetailsAct;
import com.raltevik.stumusic.view.RoundImageView;

import java.io.Serializable;
import java.util.ArrayList;

public class ShareListAdapter extends BaseQuickAdapter {

    private Context context;
    ActivityHelper toast;
    /**
     * A value of 1 shows the distance line and 2 hides it. Any other value leaves the view as
     * inflated or recycled.
     */
    int distanceMode;
    public ShareListAdapter(Context context, int distanceMode) {
        // The adapter starts with an empty list, and rows are added later through the base
        // adapter's data methods.
        super(R.layout.item_share_list, new ArrayList());
        this.context = context;
        // The context must be an Activity, because the helper is built from it and later starts
        // ImageDetailsAct.
        this.toast = new ActivityHelper((Activity) context);
        this.distanceMode = distanceMode;
    }

    protected void bindShare(BaseViewHolder holder, final Share share) {

        RoundImageView imageView = holder.getView(R.id.riv_share_head);
        Glide.with(context).load(share.getShareUserImg()).apply(RequestOptions.placeholderOf(R.mipmap.register_head)).into(imageView);

        // User type 1 is a person, shown with a motto and VIP styling. Type 2 is a class and type
        // 3 is an institution, each with its own badge and no motto. Other values leave the name,
        // badge and motto views as recycled.
        switch (share.getUserType()){
            case 1:
                //个人
                holder.getView(R.id.tv_share_motto).setVisibility(View.VISIBLE);
                if (share.getIsVip() == 0){
                    holder.getView(R.id.tv_share_type).setVisibility(View.GONE);
                    ((TextView)holder.getView(R.id.tv_share_name)).setTextColor(context.getResources().getColor(R.color.black_1f));
                } else {
                    holder.getView(R.id.tv_share_type).setVisibility(View.VISIBLE);
                    ((ImageView)holder.getView(R.id.tv_share_type)).setImageResource(R.drawable.icon_vip);
                    ((TextView)holder.getView(R.id.tv_share_name)).setTextColor(context.getResources().getColor(R.color.yellow_fe));
                }
                holder.setText(R.id.tv_share_name, share.getShareUserName());
                holder.setText(R.id.tv_share_motto, share.getMotto());
                break;
            case 2:
                //班级
                holder.getView(R.id.tv_share_type).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_share_motto).setVisibility(View.GONE);
                ((TextView)holder.getView(R.id.tv_share_name)).setTextColor(context.getResources().getColor(R.color.colorAccent));
                holder.setText(R.id.tv_share_name, share.getShareUserName());
                ((ImageView)holder.getView(R.id.tv_share_type)).setImageResource(R.drawable.type_class);
                break;
            case 3:
                //机构
                holder.getView(R.id.tv_share_type).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_share_motto).setVisibility(View.GONE);
                ((TextView)holder.getView(R.id.tv_share_name)).setTextColor(context.getResources().getColor(R.color.yellow_fe));
                holder.setText(R.id.tv_share_name, share.getShareUserName());
                ((ImageView)holder.getView(R.id.tv_share_type)).setImageResource(R.drawable.type_mechanism);
                break;
        }
        if (distanceMode == 1){
            holder.getView(R.id.tv_distance).setVisibility(View.VISIBLE);
            // The distance is parsed from metres and shown in kilometres with two decimals: 1534
            // becomes "1.53". A non-numeric distance throws NumberFormatException. The decimal
            // separator follows the default locale.
            holder.setText(R.id.tv_distance, "距我"+String.format("%.2f", Double.valueOf ( share.getDistance() )/ 1000)+"公里");
        } else if (distanceMode == 2){
            holder.getView(R.id.tv_distance).setVisibility(View.GONE);
        }
        holder.setText(R.id.tv_share_musicname, share.getRemark());
        holder.setText(R.id.tv_playing, "浏览量:"+share.getViewCount());
        holder.setText(R.id.tv_like, "点赞:"+share.getLikeCount());
        holder.setText(R.id.tv_comment, "评论:"+share.getCommentCount());
        holder.setText(R.id.tv_share_time, share.getShareTime());

        TextView tvNew = holder.getView(R.id.tv_new_comment);
        // The badge shows only a positive count of new comments; zero or negative hides it.
        if (share.getCommentNum() > 0){
            tvNew.setVisibility(View.VISIBLE);
            tvNew.setText(""+share.getCommentNum());
        } else {
            tvNew.setVisibility(View.GONE);
        }

        // Share type 1 shows the image grid, 3 shows the preview image with a play icon, and 2
        // shows a fixed recording background. Other types leave the media views as recycled.
        if (share.getShareType() == 1){
            holder.getView(R.id.iv_video).setVisibility(View.GONE);
            holder.getView(R.id.iv_video_play).setVisibility(View.GONE);
            holder.getView(R.id.rv_images).setVisibility(View.VISIBLE);
            RecyclerView rv =holder.getView(R.id.rv_images);
            // The column count follows the number of thumbnails: 0 or 1 gives 1 column, 2 gives 2,
            // and 3 or more gives 3.
            int size = 1;
            if (share.getSmallurlList().size() > 2){
                size = 3;
            } else if (share.getSmallurlList().size() > 1){
                size = 2;
            }
            rv.setLayoutManager(new GridLayoutManager(context, size));
            rv.setHasFixedSize(true);
            // A new thumbnail adapter and layout manager are created on every bind, replacing
            // whatever the recycled grid held.
            ThumbnailAdapter adapter = new ThumbnailAdapter(context, share.getSmallurlList());
            rv.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    // The viewer receives the full-size URL list, not the thumbnails. The cast
                    // requires that list to be Serializable, and the position assumes both lists
                    // are in the same order.
                    bundle.putSerializable("images", (Serializable) share.getUrlList());
                    toast.startActivity(ImageDetailsAct.class, bundle);
                }
            });
            // Registering the grid as a child view lets the hosting screen react to taps on the
            // grid area through its child click listener.
            holder.addOnClickListener(R.id.rv_images);
        } else if (share.getShareType() == 3){
            holder.getView(R.id.iv_video).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_video_play).setVisibility(View.VISIBLE);
            holder.getView(R.id.rv_images).setVisibility(View.GONE);
            if (!TextUtils.isEmpty(share.getPreviewImage())){
                Glide.with(context).load(share.getPreviewImage()).into((ImageView) holder.getView(R.id.iv_video));
            } else {
                // Clearing cancels any pending load from the row's previous share, which could
                // otherwise land on this row.
                Glide.with(context).clear((ImageView) holder.getView(R.id.iv_video));
                ((ImageView) holder.getView(R.id.iv_video)).setImageDrawable(null);
            }
        } else if (share.getShareType() == 2){
            holder.getView(R.id.iv_video).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_video_play).setVisibility(View.GONE);
            ((ImageView) holder.getView(R.id.iv_video)).setImageResource(R.mipmap.share_recording_bg);
            holder.getView(R.id.rv_images).setVisibility(View.GONE);
        }

        // The delete button is visible for the user's own shares, where isMy is 1, and invisible
        // for 0, which keeps its space. Other values leave it as recycled.
        if (share.getIsMy() == 1){
            holder.getView(R.id.ib_share_delete).setVisibility(View.VISIBLE);
        } else if (share.getIsMy() == 0){
            holder.getView(R.id.ib_share_delete).setVisibility(View.INVISIBLE);
        }
        // The child click is registered even when the button is invisible; an invisible view does
        // not receive taps.
        holder.addOnClickListener(R.id.ib_share_delete);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindShare(helper, (Share) item);
    }

}

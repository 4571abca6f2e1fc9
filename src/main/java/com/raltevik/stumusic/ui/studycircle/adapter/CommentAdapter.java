/*
 * Binds a share's detail list built from two row kinds: type 0 is the share header with likes,
 * beans, views and liked users, and type 1 is a single comment with avatar, name, time and decoded
 * text. The adapter keeps running like and bean totals that LikeClickListener and LikeCallback
 * read and update after a successful like. Those two classes also reach the adapter's context and
 * toast helper, so the context passed in must be an Activity; the callback further casts it to
 * StudyCircleInfoAct.
 */
package com.raltevik.stumusic.ui.studycircle.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.ActivityHelper;
import com.raltevik.stumusic.view.RoundImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class CommentAdapter extends BaseMultiItemQuickAdapter {

    /**
     * These are running totals shared with LikeCallback, which overwrites beanCount with the
     * server score and increments likeCount after a like.
     */
    int likeCount;
    int beanCount;
    Context context;

    ActivityHelper toast;
    public CommentAdapter(Context context, List<ShareDetailItem> data) {
        super(data);
        this.context = context;
        // The cast throws ClassCastException if the context is not an Activity.
        this.toast = new ActivityHelper((Activity) context);
        // Type numbers must match ShareDetailItem.getItemType: 0 is the header layout and 1 is the
        // comment layout.
        addItemType(0, R.layout.item_share_person);
        addItemType(1, R.layout.item_share_comment);
    }

    protected void bindItem(BaseViewHolder holder, final ShareDetailItem item) {
        switch (holder.getItemViewType()){
            case 0:
                // The totals are seeded from the header item while either one is zero. If the
                // share truly has 0 beans, beanCount stays 0, so every header bind reseeds both
                // totals from the item.
                if (beanCount == 0 || likeCount == 0){
                    // Integer.parseInt throws on null or non-numeric strings, so the like and bean
                    // counts must be integer strings.
                    likeCount = Integer.parseInt(item.getLikeCount());
                    beanCount = Integer.parseInt(item.getBeanCount());
                }
                TextView tv = (TextView) holder.getView(R.id.tv_bean);
                // A nonzero count is shown with a plus sign: a bean count of "5" displays "+5".
                if (Integer.parseInt(item.getBeanCount()) != 0){
                    tv.setVisibility(View.VISIBLE);
                    tv.setText("+" + item.getBeanCount());
                }

                RadioButton rb = (RadioButton) holder.getView(R.id.rb_like);
                rb.setText(item.getLikeCount());
                // The owner's own share always shows the unliked icon. For other shares, liked "0"
                // shows the unliked icon, and any other value, including null, shows the liked
                // icon.
                if (item.getIsMine() == 1){
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.like_false);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    rb.setCompoundDrawables(drawable, null, null, null);
                    rb.setCompoundDrawablePadding(10);
                } else {
                    if ("0".equals(item.getLiked())){
                        Drawable drawable = context.getResources().getDrawable(R.mipmap.like_false);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        rb.setCompoundDrawables(drawable, null, null, null);
                        rb.setCompoundDrawablePadding(10);
                    } else {
                        Drawable drawable = context.getResources().getDrawable(R.mipmap.like_true);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        rb.setCompoundDrawables(drawable, null, null, null);
                        rb.setCompoundDrawablePadding(10);
                    }
                }

                // A fresh listener is attached on each bind, so a click always acts on the item
                // currently shown in this holder.
                rb.setOnClickListener(new LikeClickListener(this, item));

                LinearLayout llLike = (LinearLayout) holder.getView(R.id.ll_people);
                TextView tvPeople = (TextView) holder.getView(R.id.tv_pepole);
                TextView tvPlaying = (TextView) holder.getView(R.id.tv_playing);
                tvPlaying.setText("浏览量："+ item.getViewCount());
                // The liked-by line is hidden entirely when there is no liked user name, whether
                // the value is null or empty.
                if (!TextUtils.isEmpty(item.getLikedUserName())){
                    llLike.setVisibility(View.VISIBLE);
                    tvPeople.setText(item.getLikedUserName() +"觉得很赞");
                } else {
                    llLike.setVisibility(View.GONE);
                }

                TextView tvShare = (TextView) holder.getView(R.id.tv_share);
                break;
            case 1:
                RoundImageView headView = (RoundImageView) holder.getView(R.id.riv_comment);
                if (!TextUtils.isEmpty(item.getHeadImg())){
                    Glide.with(context).load(item.getHeadImg()).apply(RequestOptions.placeholderOf(R.mipmap.register_head)).into(headView);
                } else {
                    headView.setImageResource(R.mipmap.register_head);
                }
                holder.setText(R.id.tv_comment_person, item.getUserName());
                holder.setText(R.id.tv_comment_time, item.getTime());
                // Comment text arrives URL-encoded. If decoding throws the checked exception, the
                // text view keeps whatever it showed before.
                try {
                    holder.setText(R.id.tv_comment, URLDecoder.decode(item.getContent(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (ShareDetailItem) item);
    }




}

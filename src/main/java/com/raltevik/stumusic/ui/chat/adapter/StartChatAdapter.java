/*
 * Renders the start-chat list: section headers show a class name, and the other rows show a
 * person's avatar and a name styled by role. The base adapter calls convertHead for header entries
 * and convert for the rest. Both cast to MySection, so every entry handed in must be one. The
 * context given to the constructor serves both Glide and resource lookups.
 */
package com.raltevik.stumusic.ui.chat.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.bean.MySection;

import java.util.ArrayList;

public class StartChatAdapter extends BaseSectionQuickAdapter {
    Context context;

    public StartChatAdapter(int layoutResId, int sectionHeadResId, Context context) {
        // Starts empty; rows are supplied later through the refresh view that holds this adapter.
        super(layoutResId, sectionHeadResId, new ArrayList<MySection>());
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindPerson(helper, (MySection) item);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity item) {
        bindHeader(helper, (MySection) item);
    }

    protected void bindHeader(BaseViewHolder helper, MySection item) {
        helper.setText(R.id.tv_start_chat_class_name, item.header);
    }

    protected void bindPerson(BaseViewHolder helper, MySection item) {
        // The register_head placeholder shows while the avatar loads.
        Glide.with(context).load(item.t.getUserImage()).apply(RequestOptions.placeholderOf(R.mipmap.register_head)).into((ImageView) helper.getView(R.id.riv_start_chat_people));
        TextView tv = (TextView) helper.getView(R.id.tv_start_chat_people);
        Drawable d;
        // user type 1: student (VIP marked), 2: teacher
        if (item.t.getUserType() == 1) {
            // isVip values -1 and 0 are styled alike, with grey text and no icon. Any other value
            // gets the VIP icon and yellow text.
            if (item.t.getIsVip() == -1) {
                tv.setTextColor(context.getResources().getColor(R.color.gray_73));
                tv.setCompoundDrawables(null, null, null, null);
            } else if (item.t.getIsVip() == 0) {
                tv.setTextColor(context.getResources().getColor(R.color.gray_73));
                tv.setCompoundDrawables(null, null, null, null);
            } else {
                d = context.getResources().getDrawable(R.drawable.icon_vip);
                // setCompoundDrawables draws nothing without bounds, so the icon is first given
                // its minimum size. The icon is placed to the right of the name.
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                tv.setCompoundDrawables(null, null, d, null);
                tv.setTextColor(context.getResources().getColor(R.color.yellow_fe));
            }
        } else if (item.t.getUserType() == 2) {
            // Teachers get the teacher icon and red text whatever their VIP value. Types other
            // than 1 and 2 change neither colour nor icon.
            d = context.getResources().getDrawable(R.drawable.ic_start_chat_teacher);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            tv.setCompoundDrawables(null, null, d, null);
            tv.setTextColor(context.getResources().getColor(R.color.red_c3));
        }
        // The name is set for every user type.
        helper.setText(R.id.tv_start_chat_people, item.t.getUserName());
    }
}

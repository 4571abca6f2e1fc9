/*
 * Binds MyClass items into item_my_class rows of a BaseQuickAdapter list that starts empty;
 * convert hands each row to bindItem, which sets the class name, the teacher image and a type
 * badge.
 */
package com.raltevik.stumusic.ui.fragment.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.bean.MyClass;

import java.util.ArrayList;

public class MyClassAdapter extends BaseQuickAdapter<MyClass,BaseViewHolder> {

    Context context;

    public MyClassAdapter(Context context) {
        super(R.layout.item_my_class, new ArrayList<MyClass>());
        this.context = context;
    }

    protected void bindItem(BaseViewHolder holder, MyClass item) {
        holder.setText(R.id.tv_my_class_name, item.getClassesName());
        // A null or empty image path shows class_image directly without a Glide request. Otherwise
        // class_image stays as the placeholder while Glide loads.
        if (TextUtils.isEmpty(item.getTeacherImage()))
            ((ImageView)holder.getView(R.id.riv_head)).setImageResource(R.mipmap.class_image);
        else
            Glide.with(context).load(item.getTeacherImage()).apply(RequestOptions.placeholderOf(R.mipmap.class_image)).into(((ImageView)holder.getView(R.id.riv_head)));
        // Type 1 shows the class badge and type 2 the mechanism badge. Other values leave the
        // badge the reused view had.
        if (item.getType() == 1)
            ((ImageView)holder.getView(R.id.tv_my_class_type)).setImageResource(R.drawable.type_class);
        else if (item.getType() == 2)
            ((ImageView)holder.getView(R.id.tv_my_class_type)).setImageResource(R.drawable.type_mechanism);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyClass item) {
        bindItem(helper,item);
    }
}

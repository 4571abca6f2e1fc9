/*
 * Renders a class member row: a round avatar, a name coloured by VIP state, a VIP badge, a motto
 * and a score level. The avatar loads through Glide from the image path. A missing path or a
 * failed load falls back to the default head image.
 */
package com.raltevik.stumusic.ui.myclass.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.bean.MyStudent;
import com.raltevik.stumusic.util.Logger;
import com.raltevik.stumusic.view.RoundImageView;

import java.util.ArrayList;

public class MyStudentAdapter extends BaseQuickAdapter {
    Context context;
    public MyStudentAdapter(Context ctx) {
        super(R.layout.item_my_class_info_student,new ArrayList());
        this.context=ctx;
    }
    protected void bindStudent(final BaseViewHolder helper, final MyStudent data){
        if(!TextUtils.isEmpty(data.getImagePath())){
            // A listener is attached so that a failed load can swap in the default head image and
            // log the cause.
            Glide.with(context).load(data.getImagePath())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFromMemoryCache) {
                            // Returning false lets Glide place the loaded image into the view as
                            // usual.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // The exception is marked nullable, so the log may print "null" for
                            // it.
                            Logger.error("onException:"+e+"  model:"+model+"  isFirstResource:"+isFirstResource);
                            ((RoundImageView) helper.getView(R.id.riv_my_class_info_student_head))
                                    .setImageResource(R.mipmap.register_head);
                            // Returning true tells Glide the failure is handled, so it does not
                            // apply its own error handling over the default head set just above.
                            return true;
                        }
                    })
                    .into(((RoundImageView) helper.getView(R.id.riv_my_class_info_student_head)));
        }else{
            ((RoundImageView) helper.getView(R.id.riv_my_class_info_student_head))
                    .setImageResource(R.mipmap.register_head);
        }
        // Only 0 counts as non-VIP; any other value gives the yellow name and the visible badge.
        if(0==data.getIsVip()){
            ((TextView)helper.getView(R.id.tv_my_class_info_student_name)).setTextColor(
                    context.getResources().getColor(R.color.black_1f)
            );
            // `INVISIBLE` rather than `GONE` keeps the badge's space, so names line up whether or
            // not a student is VIP.
            helper.getView(R.id.iv_is_vip).setVisibility(View.INVISIBLE);
        }else{
            ((TextView)helper.getView(R.id.tv_my_class_info_student_name)).setTextColor(
                    context.getResources().getColor(R.color.yellow_fe)
            );
            helper.getView(R.id.iv_is_vip).setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.tv_my_class_info_student_name,data.getRealName());
        helper.setText(R.id.tv_my_class_info_student_content,data.getMotto());
        helper.setText(R.id.tv_my_class_info_student_xueba,data.getScoreLvl());

    }
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindStudent(helper, ((MyStudent) item));
    }
}

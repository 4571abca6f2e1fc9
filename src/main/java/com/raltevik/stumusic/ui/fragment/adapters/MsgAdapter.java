/*
 * Fills message list rows from Msg items through CommonAdapter's convert, switching each row
 * between a plain message section and a class invitation section by messageType. The host reaches
 * rows through one ActionListener set with setListener. For every row, convert restores the delete
 * checkbox from the model and then hands that checkbox to the listener. In invitation rows, the
 * agree and overlook buttons report the clicked view with the row position. The listener may stay
 * null, and each callback checks for it.
 */
package com.raltevik.stumusic.ui.fragment.adapters;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.adapter.CommonAdapter;
import com.raltevik.stumusic.adapter.ViewHolder;
import com.raltevik.stumusic.bean.Msg;
import com.raltevik.stumusic.view.RoundImageView;

import java.util.List;

public class MsgAdapter extends CommonAdapter<Msg> {

    /**
     * Null until setListener runs; every use is guarded, so rows still bind with no host attached.
     */
    private ActionListener listener;
    Context context;
    public MsgAdapter(Context context, List<Msg> datas, int layoutItemId) {
        super(context, datas, layoutItemId);
        this.context = context;
    }

    @Override
    public void convert(final ViewHolder holder, Msg t, final int position) {
        // A fresh LayoutTransition with a 300 ms duration is attached on every bind, so children
        // appearing in ll_msg_item animate even in a reused view.
        View v = holder.getView(R.id.ll_msg_item);
        LayoutTransition mTransitioner = new LayoutTransition();
        mTransitioner.setAnimator(LayoutTransition.APPEARING, ObjectAnimator.ofFloat(v, "", 0.0f, 1.0f));
        mTransitioner.setDuration(300);
        ((LinearLayout)v).setLayoutTransition(mTransitioner);

        ((CheckBox)holder.getView(R.id.cb_msg_del)).setChecked(t.isChecked());
        // The checked state is restored from the model before the listener sees the box, so a
        // recycled row does not keep the previous row's tick. The listener receives the CheckBox
        // itself rather than a position, so it must wire its own change handling.
        if (listener != null) {
            listener.onCheckChanged((CheckBox)holder.getView(R.id.cb_msg_del));
        }
        // messageType 1 shows the plain message row, 3 the class invitation row
        if (t.getMessageType() == 1) {
            // Both sections are set explicitly because row views are reused. A messageType other
            // than 1 or 3 changes neither section and keeps whatever the reused view showed last.
            holder.getView(R.id.ll_msg).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_invite).setVisibility(View.GONE);
            String type = "";
            if ("".equals(t.getType())) {
                type = "";
            } else if ("".equals(t.getType())) {
                type = "";
            } else if ("".equals(t.getType())) {
                type = "";
            } else if ("".equals(t.getType())) {
                type = "";
            } else if ("".equals(t.getType())) {
                type = "";
            } else if ("".equals(t.getType())) {
                type = "";
            }
            holder.setText(R.id.tv_msg_type, type);
            holder.setText(R.id.tv_msg_time, t.getCreateTime());
            holder.setText(R.id.tv_content, t.getTitle());
            // Status 1 selects the red read badge and 2 the gray one. Any other status leaves the
            // badge as the reused view had it.
            if (t.getStatus() == 1) {
                holder.getView(R.id.tv_msg_read).setBackgroundResource(R.drawable.red_msg_haveread);
                ((TextView)holder.getView(R.id.tv_msg_read)).setText("");
            } else if (t.getStatus() == 2) {
                holder.getView(R.id.tv_msg_read).setBackgroundResource(R.drawable.gray_msg_haveread);
                ((TextView)holder.getView(R.id.tv_msg_read)).setText("");
            }
        } else if (t.getMessageType() == 3) {
            holder.getView(R.id.ll_msg).setVisibility(View.GONE);
            holder.getView(R.id.ll_invite).setVisibility(View.VISIBLE);
            // On a failed load, the listener sets class_image itself and returns true, telling
            // Glide the failure is handled. onResourceReady returns false so Glide still puts the
            // loaded drawable into the view.
            Glide.with(context).load(t.getImage()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    ((RoundImageView)holder.getView(R.id.riv_my_class_apply_head)).setImageResource(R.mipmap.class_image);
                    return true;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(((RoundImageView)holder.getView(R.id.riv_my_class_apply_head)));

            holder.setText(R.id.tv_my_class_apply_title, t.getApplyDesc());
            TextView tv_status = (TextView) holder.getView(R.id.tv_my_class_apply_status);
            LinearLayout ll_btn = (LinearLayout) holder.getView(R.id.ll_my_class_apply_btn);
            // Status 1 or 2 shows the status text and hides the buttons. Any other status hides
            // the text and shows the agree and overlook buttons.
            if (t.getStatus() == 1) {
                tv_status.setVisibility(View.VISIBLE);
                ll_btn.setVisibility(View.GONE);
                tv_status.setText("");
            } else if (t.getStatus() == 2) {
                tv_status.setVisibility(View.VISIBLE);
                ll_btn.setVisibility(View.GONE);
                tv_status.setText("");
            } else {
                tv_status.setVisibility(View.GONE);
                ll_btn.setVisibility(View.VISIBLE);
            }
            ((Button)holder.getView(R.id.btn_my_class_apply_agree)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onButtonClick(v, position);
                    }
                }
            });

            ((Button)holder.getView(R.id.btn_my_class_apply_overlook)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onButtonClick(v, position);
                    }
                }
            });
        }
    }

    /**
     * onButtonClick fires only from invitation buttons; onCheckChanged fires once on every bind of
     * any row type.
     */
    public interface ActionListener {
        void onButtonClick(View view, int position);
        void onCheckChanged(CheckBox compoundButton);

    }

    /**
     * Can be set after construction and affects rows from their next bind.
     */
    public void setListener(ActionListener listener) {
        this.listener = listener;
    }
}

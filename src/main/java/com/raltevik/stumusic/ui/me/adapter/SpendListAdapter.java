/*
 * Shows spending or income records as rows of title, amount with a unit, and time. The unit is
 * fixed at construction from isYuan, and every amount is drawn in the same green.
 */
package com.raltevik.stumusic.ui.me.adapter;

import android.content.Context;
import android.widget.TextView;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.adapter.CommonAdapter;
import com.raltevik.stumusic.adapter.ViewHolder;
import com.raltevik.stumusic.bean.SpendList;

import java.util.List;

public class SpendListAdapter extends CommonAdapter<SpendList> {

    Context context;
    String unit="";

    /**
     * isYuan chooses the unit added to each amount: true gives "5元" for an amount of 5, false
     * gives "5学豆".
     */
    public SpendListAdapter(Context context, List<SpendList> datas,boolean isYuan) {
        super(context, datas, R.layout.item_spend_list);
        this.context = context;
        if(isYuan){
            unit="元";
        }else{
            unit="学豆";
        }

    }

    @Override
    public void convert(ViewHolder holder, SpendList spendList, int position) {
        holder.setText(R.id.tv_title, spendList.getBillName());
        TextView tv_num = (TextView) holder.getView(R.id.tv_num);
        // The color is set on every bind, so a recycled row never keeps a color set elsewhere.
        tv_num.setTextColor(context.getResources().getColor(R.color.green_02));
        holder.setText(R.id.tv_num, spendList.getAmount() + unit);
        holder.setText(R.id.tv_time, spendList.getTime());
    }

}

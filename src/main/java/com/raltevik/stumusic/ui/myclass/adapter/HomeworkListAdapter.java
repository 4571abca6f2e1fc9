/*
 * Shows the homework list with a title and a status line whose text and colour depend on the
 * status string: "0" is open, "1" is submitted and "2" is corrected.
 */
package com.raltevik.stumusic.ui.myclass.adapter;

import android.content.Context;
import android.widget.TextView;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.adapter.CommonAdapter;
import com.raltevik.stumusic.adapter.ViewHolder;
import com.raltevik.stumusic.bean.Homeworklist;

import java.util.List;

public class HomeworkListAdapter extends CommonAdapter<Homeworklist> {
    Context context;
    public HomeworkListAdapter(Context context, List<Homeworklist> datas) {
        super(context, datas, R.layout.item_homework_list);
        this.context=context;
    }

    @Override
    public void convert(ViewHolder holder, Homeworklist item, int position) {
        holder.setText(R.id.tv_title,item.getTitle());
        // Comparing with `String.valueOf(0)` keeps a null status from throwing. Any status outside
        // 0–2 leaves `tv_time` as the recycled view had it.
        if(String.valueOf(0).equals(item.getStatus())) {
            // For an open item, `endTime` holds the days left as an integer, and a non-numeric
            // value throws `NumberFormatException`. Below 0 the row is greyed and blocks
            // submission; 0 or more shows the count, for example 3 days.
            if(Integer.parseInt(item.getEndTime())<0){
                ((TextView) holder.getView(R.id.tv_time)).setTextColor(context.getResources().getColor(R.color.gray_8e));
                holder.setText(R.id.tv_time, "禁止提交");
            }else{
                ((TextView) holder.getView(R.id.tv_time)).setTextColor(context.getResources().getColor(R.color.green_02));
                holder.setText(R.id.tv_time, "剩余提交时间:" + item.getEndTime() + "天");
            }
        }else if(String.valueOf(1).equals(item.getStatus())){
            ((TextView)holder.getView(R.id.tv_time)).setTextColor(context.getResources().getColor(R.color.gray_8e));
            holder.setText(R.id.tv_time, "提交时间:" + item.getHandTime());
        }else if(String.valueOf(2).equals(item.getStatus())){
            ((TextView)holder.getView(R.id.tv_time)).setTextColor(context.getResources().getColor(R.color.gray_8e));
            holder.setText(R.id.tv_time, "批改时间:" + item.getCheckTime());
        }
    }
}

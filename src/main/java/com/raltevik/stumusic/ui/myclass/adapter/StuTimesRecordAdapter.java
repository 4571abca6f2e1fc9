/*
 * Lists changes to a student's lesson count: the kind of change, a signed count coloured green or
 * red, and the time.
 */
package com.raltevik.stumusic.ui.myclass.adapter;

import android.content.Context;
import android.widget.TextView;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.adapter.CommonAdapter;
import com.raltevik.stumusic.adapter.ViewHolder;
import com.raltevik.stumusic.bean.StuTimesRecord;

import java.util.List;

public class StuTimesRecordAdapter extends CommonAdapter<StuTimesRecord> {
    Context context;

    public StuTimesRecordAdapter(Context context, List<StuTimesRecord> datas) {
        super(context, datas, R.layout.item_course_recording);
        this.context=context;
    }

    @Override
    public void convert(ViewHolder holder, StuTimesRecord item, int position) {
        // Type 1 is a change by the teacher and type 2 a deduction at sign-in. Any other type
        // leaves `tv_type` unchanged from the recycled row.
        if(item.getType()==1){
            holder.setText(R.id.tv_type,"老师修改课时");
        }else if(item.getType()==2){
            holder.setText(R.id.tv_type,"上课签到扣除");
        }

        // Zero counts as a gain, so it is green.
        if(item.getTimes()>=0){
            ((TextView)holder.getView(R.id.tv_times)).setTextColor(context.getResources().getColor(R.color.green_04));
        }else{
            ((TextView)holder.getView(R.id.tv_times)).setTextColor(context.getResources().getColor(R.color.red_ed));
        }
        // A negative number already carries its minus sign. Other values get a "+", so 2 shows as
        // "+2" and 0 as "+0", each followed by the lesson unit.
        if(item.getTimes()<0){
            holder.setText(R.id.tv_times,item.getTimes()+"节");
        }else{
            holder.setText(R.id.tv_times,"+"+item.getTimes()+"节");
        }
        holder.setText(R.id.tv_time,item.getCreateTime());
    }
}

/*
 * Shows course schedule rows with the subject name, the class date and time range, and a check-in
 * button. The button is shown only for records whose type is 2 and only when a CheckInListener was
 * supplied. Tapping it passes the record's teaSyllabusStuId to that listener.
 */
package com.raltevik.stumusic.ui.me.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.adapter.CommonAdapter;
import com.raltevik.stumusic.adapter.ViewHolder;
import com.raltevik.stumusic.bean.SyllabusRecord;

import java.text.SimpleDateFormat;
import java.util.List;

public class SyllabusAdapter extends CommonAdapter<SyllabusRecord> {

    Context context;
    CheckInListener listener;

    /**
     * listener may be null; in that case no row shows the check-in button, whatever the record
     * type.
     */
    public SyllabusAdapter(Context context, List<SyllabusRecord> datas, @Nullable CheckInListener listener) {
        super(context, datas, R.layout.item_course_lv_bg);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void convert(ViewHolder holder, final SyllabusRecord record, int position) {
        holder.setText(R.id.tv_class, record.getSubjcetName());

        // Visibility is set in both branches because rows are recycled, and a reused row would
        // otherwise keep the button from an earlier record.
        if (record.getType() == 2 && listener != null) {
            holder.getView(R.id.ib_course_check_in).setVisibility(View.VISIBLE);
            holder.getView(R.id.ib_course_check_in).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record is captured as final, so each button reports the id of the row it
                    // was bound with, not the row visible at tap time.
                    listener.onCheckIn(record.getTeaSyllabusStuId());
                }
            });
        } else {
            holder.getView(R.id.ib_course_check_in).setVisibility(View.GONE);
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        // Joins the class date as yyyy-MM-dd with the start and end times as HH:mm, separated by
        // "~", so the text reads date, start~end.
        tv_time.setText("上课时间：" + sdf.format(record.getcDate()) + " " + format.format(record.getStartTime()) +
                "~" + format.format(record.getEndTime()));
    }

    /**
     * Callback used for the check-in button; it receives the tapped record's teaSyllabusStuId.
     */
    public interface CheckInListener {
        void onCheckIn(String teaSyllabusStuId);
    }
}

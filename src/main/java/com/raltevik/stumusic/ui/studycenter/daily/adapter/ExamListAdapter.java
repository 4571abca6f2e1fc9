/*
 * Binds exercise rows to item_exam_list, showing each row's name, its ordinal among the sets and
 * its exam count.
 */
package com.raltevik.stumusic.ui.studycenter.daily.adapter;

import android.content.Context;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.adapter.CommonAdapter;
import com.raltevik.stumusic.adapter.ViewHolder;
import com.raltevik.stumusic.bean.ExerCommonInfo;

import java.util.List;

/**
 * 日常题目总的列表适配器
 */
public class ExamListAdapter extends CommonAdapter<ExerCommonInfo> {

    public ExamListAdapter(Context context, List<ExerCommonInfo> datas) {
        super(context, datas, R.layout.item_exam_list);
    }

    @Override
    public void convert(ViewHolder helper, ExerCommonInfo item, int position) {
        helper.setText(R.id.tv_exam_name, item.getName());
        // The ordinal comes from the list position, not from the item, so the first row always
        // reads 第1套 whatever its data.
        helper.setText(R.id.tv_exam_copie, "第" + (position + 1) + "套");
        helper.setText(R.id.tv_exam_num, "共" + item.getExamNum() + "题");
    }
}

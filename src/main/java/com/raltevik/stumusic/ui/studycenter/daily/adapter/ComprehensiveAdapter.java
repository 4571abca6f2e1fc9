/*
 * Binds each exercise-set row of the level lists to item_comprehensive_list, showing its name, its
 * level label and its total question count as "共N道题". The level fragments build these rows and
 * fill name, level and total themselves.
 */
package com.raltevik.stumusic.ui.studycenter.daily.adapter;

import android.content.Context;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.adapter.CommonAdapter;
import com.raltevik.stumusic.adapter.ViewHolder;
import com.raltevik.stumusic.bean.ExerCommonInfo;

import java.util.List;

/**
 * 日常题库首页列表适配器
 */
public class ComprehensiveAdapter extends CommonAdapter<ExerCommonInfo> {

    public ComprehensiveAdapter(Context context, List<ExerCommonInfo> datas) {
        super(context, datas, R.layout.item_comprehensive_list);
    }

    @Override
    public void convert(ViewHolder helper, ExerCommonInfo item, int position) {
        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_grade, item.getExerLevel());
        helper.setText(R.id.tv_num, "共" + item.getTotalCount() + "道题");
    }
}

/*
 * Shows an answer sheet of numbered cells, one per MarkList. Each cell's background follows the
 * item's answer state, and cells are numbered from 1 in list order.
 */
package com.raltevik.stumusic.ui.studycenter.questionbank.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.bean.MarkList;

import java.util.List;

public class QuestionNumberAdapter extends BaseQuickAdapter<MarkList, BaseViewHolder> {
    public QuestionNumberAdapter(@Nullable List<MarkList> data) {
        super(R.layout.item_number_question, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MarkList item) {
        convertNumber(helper, item);
    }

    /**
     * A state of 1 paints the number green and 2 paints it red. Any other value puts back the
     * layout's background.
     */
    protected void convertNumber(BaseViewHolder helper, MarkList item) {
        TextView tvNumber = helper.getView(R.id.tv_number);
        if (item.getAnswerState() == 1) {
            tvNumber.setBackgroundResource(R.drawable.point_green_bg);
        } else if (item.getAnswerState() == 2) {
            tvNumber.setBackgroundResource(R.drawable.point_red_bg);
        } else {
            tvNumber.setBackgroundResource(R.drawable.answer_sheet_item_bg_no);
        }
        // The number is the row's layout position minus the header rows, plus one. With one
        // header, the first data row sits at layout position 1 and shows 1 - 1 + 1 = 1. It follows
        // the row's place in the list, not any field of the item.
        tvNumber.setText(String.valueOf(helper.getLayoutPosition() - getHeaderLayoutCount() + 1));
    }
}

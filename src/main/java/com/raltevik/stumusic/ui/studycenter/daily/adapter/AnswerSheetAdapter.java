/*
 * Fills each answer-sheet cell with a question number and a look chosen by that question's result.
 * The base CommonAdapter inflates item_answer_sheet for each row and calls convert, which reads
 * only the row's result code and row number, plus the questionCount given at construction.
 */
package com.raltevik.stumusic.ui.studycenter.daily.adapter;

import android.content.Context;
import android.widget.TextView;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.adapter.CommonAdapter;
import com.raltevik.stumusic.adapter.ViewHolder;
import com.raltevik.stumusic.bean.NextCommonExer;

import java.util.List;

/**
 * 答题卡
 */
public class AnswerSheetAdapter extends CommonAdapter<NextCommonExer.SheetVo> {
    Context context;
    /**
     * Number of questions per group, used to wrap row numbers; it must not be zero, or convert
     * throws ArithmeticException.
     */
    int questionCount;

    public AnswerSheetAdapter(Context context, List<NextCommonExer.SheetVo> datas, int questionCount) {
        super(context, datas, R.layout.item_answer_sheet);
        this.context = context;
        this.questionCount = questionCount;
    }

    @Override
    public void convert(ViewHolder helper, NextCommonExer.SheetVo item, int position) {
        // Result codes other than 0, 1 and 2 set neither background nor text colour here.
        if (item.getResult() == 0) {//未做
            ((TextView) helper.getView(R.id.tv_question)).setBackgroundResource(R.drawable.answer_sheet_item_bg_no);
            ((TextView) helper.getView(R.id.tv_question)).setTextColor(context.getResources().getColor(R.color.green_2b));
        } else if (item.getResult() == 1) {//做对
            ((TextView) helper.getView(R.id.tv_question)).setBackgroundResource(R.drawable.answer_sheet_item_bg_true);
            ((TextView) helper.getView(R.id.tv_question)).setTextColor(context.getResources().getColor(R.color.while_fb));
        } else if (item.getResult() == 2) {//做错
            ((TextView) helper.getView(R.id.tv_question)).setBackgroundResource(R.drawable.answer_sheet_item_bg_fasle);
            ((TextView) helper.getView(R.id.tv_question)).setTextColor(context.getResources().getColor(R.color.while_fb));
        }
        // Maps the row number into 1..questionCount: with 10 questions, row 13 gives 3, and row 20
        // gives 0, which is printed as 10.
        int num = item.getRowno()%questionCount;
        helper.setText(R.id.tv_question, "" + (num == 0 ? questionCount : num));
    }
}

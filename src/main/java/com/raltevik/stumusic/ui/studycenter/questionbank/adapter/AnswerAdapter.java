/*
 * Binds each answer in a list row as either text or an image, and marks it right, wrong or
 * unmarked. convert passes every row straight to convertAnswer, which a subclass can override to
 * change the binding. Every row uses the one layout id given to the constructor, so that layout
 * must hold the views for each file type shown: tv_question_answer for text, and
 * iv_question_answer with iv_question_judgment for images.
 */
package com.raltevik.stumusic.ui.studycenter.questionbank.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.bean.ExerAnswer;

import java.util.List;

public class AnswerAdapter extends BaseQuickAdapter<ExerAnswer, BaseViewHolder> {
    public AnswerAdapter(@LayoutRes int layoutResId, @Nullable List<ExerAnswer> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExerAnswer item) {
        convertAnswer(helper, item);
    }

    protected void convertAnswer(BaseViewHolder helper, ExerAnswer item) {
        // File type 1 is a text answer and 2 is an image answer. Any other type sets nothing, so
        // the row keeps whatever a recycled view last showed.
        switch (item.getFileType()) {
            case 1:
                TextView textViewAnswer = helper.getView(R.id.tv_question_answer);
                textViewAnswer.setText(item.getContent());
                // Marks 1 and 2 put a small right or wrong icon at the end of the text, and 3
                // clears it. Any other mark leaves the icon from a recycled row in place.
                switch (item.getRightWorng()) {
                    case 1:
                        Drawable drawableRight = mContext.getResources().getDrawable(R.drawable.ic_small_question_right);
                        // setCompoundDrawables draws a drawable only within bounds already set on
                        // it, so the bounds are set first to the icon's intrinsic size. Without
                        // them the icon would not appear.
                        drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
                        textViewAnswer.setCompoundDrawables(null, null, drawableRight, null);
                        break;
                    case 2:
                        Drawable drawableWrong = mContext.getResources().getDrawable(R.drawable.ic_small_question_wrong);
                        drawableWrong.setBounds(0, 0, drawableWrong.getIntrinsicWidth(), drawableWrong.getIntrinsicHeight());
                        textViewAnswer.setCompoundDrawables(null, null, drawableWrong, null);
                        break;
                    case 3:
                        textViewAnswer.setCompoundDrawables(null, null, null, null);
                        break;
                }
                break;
            case 2:
                ImageView imageViewAnswer = helper.getView(R.id.iv_question_answer);
                // Glide loads the image from the item's file path into the answer view without
                // blocking the bind.
                Glide.with(mContext).load(item.getFilePath()).into(imageViewAnswer);

                ImageView imageViewJudgment = helper.getView(R.id.iv_question_judgment);
                switch (item.getRightWorng()) {
                    case 1:
                        imageViewJudgment.setImageResource(R.drawable.ic_big_question_right);
                        imageViewJudgment.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        imageViewJudgment.setImageResource(R.drawable.ic_big_question_wrong);
                        imageViewJudgment.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        // INVISIBLE rather than GONE keeps the judgment view's space, so unmarked
                        // rows stay the same size as marked ones.
                        imageViewJudgment.setVisibility(View.INVISIBLE);
                        break;
                }
                break;
        }
    }
}

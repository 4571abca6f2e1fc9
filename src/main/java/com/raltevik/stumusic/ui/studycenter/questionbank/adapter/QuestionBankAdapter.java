/*
 * Renders one row per exercise level: a round level image, a completion bar with its percentage,
 * the level name, and a grid of question types showing answered and total counts. Rows alternate
 * yellow and green by position. The grid's icon colour is read back from the border colour just
 * set on the round image, so the styling must run before the grid adapter is built. Tapping a grid
 * cell opens QuestionInfoAct for that type, tagged with the level id, unless the level's pass flag
 * is 1. Taps on the image, the jump-test button and the grid go to the base adapter's child-click
 * listener.
 */
package com.raltevik.stumusic.ui.studycenter.questionbank.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.ActivityHelper;
import com.raltevik.stumusic.bean.ExerLevel;
import com.raltevik.stumusic.bean.ExerLevelList;
import com.raltevik.stumusic.ui.studycenter.questionbank.QuestionInfoAct;
import com.raltevik.stumusic.view.QuestionGridView;
import com.raltevik.stumusic.view.RoundImageView;
import com.raltevik.stumusic.view.adapter.GridItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class QuestionBankAdapter extends BaseQuickAdapter<ExerLevelList, BaseViewHolder> {
    private Context context;
    private ActivityHelper router;

    public QuestionBankAdapter(Context context) {
        super(R.layout.item_question_bank, new ArrayList<>());
        this.context = context;
        // The context is cast to Activity, so the adapter can only be built from an Activity; any
        // other Context throws ClassCastException here.
        router = new ActivityHelper((Activity) context);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExerLevelList item) {
        this.convertLevel(helper, item);
    }

    /**
     * 设置级别题目值
     */
    protected void convertLevel(BaseViewHolder helper, final ExerLevelList item) {
        final RoundImageView roundImageView = (RoundImageView) helper.getView(R.id.rv_image_title);
        ProgressBar progressBar = (ProgressBar) helper.getView(R.id.pb_question_percent);
        helper.addOnClickListener(R.id.rv_image_title);
        helper.addOnClickListener(R.id.btn_jumping_test);
        QuestionGridView questionGridView = helper.getView(R.id.qg_view);

        // Positions start at 0, so adding 1 and testing for odd picks the even positions. Row 0
        // gives 1 % 2 == 1 and is yellow, while row 1 gives 2 % 2 == 0 and is green.
        if ((helper.getAdapterPosition() + 1) % 2 == 1) {
            roundImageView.setmBorderOutsideColor(context.getResources().getColor(R.color.yellow_fc));
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.layer_yellow_gradient_progress_bg));

        } else {
            roundImageView.setmBorderOutsideColor(context.getResources().getColor(R.color.green_04));
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.layer_green_gradient_progress_bg));
        }

        Glide.with(context)
                .load(item.getLevelImage())
                .into(roundImageView);
        // getFinish is treated as a fraction and truncated, not rounded. For example 0.456 gives
        // 45.6, cast to 45, which sets the bar to 45 and the label to "45%".
        progressBar.setProgress((int) (item.getFinish() * 100));
        helper.setText(R.id.tv_question_percent, Integer.toString((int) (item.getFinish() * 100)) + "%");
        helper.setText(R.id.tv_question_title, item.getLevelName());

        // The colour is read once and captured by the grid adapter, which compares it with
        // yellow_fc to choose the yellow icon. Any other colour gets the green icon.
        final int borderColor = roundImageView.getmBorderOutsideColor();
        GridItemAdapter<ExerLevel> adapter = new GridItemAdapter<ExerLevel>() {
            @Override
            public void convertItem(Context context, ExerLevel t, TextView tvItem, TextView tvSubItem) {
                tvItem.setText(t.getAxswerCount() + "/" + t.getExerCount());
                tvSubItem.setText(t.getTypeName());

                // A pass flag of 1 turns every icon gray, and in onItemClick it also stops the
                // question page from opening.
                if (item.getIsPassLevel() == 1) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.ic_exercise_gray);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    tvItem.setCompoundDrawables(null, drawable, null, null);
                } else {
                    if (borderColor == context.getResources().getColor(R.color.yellow_fc)) {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_exercise_yellow);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        tvItem.setCompoundDrawables(null, drawable, null, null);
                    } else {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_exercise_green);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        tvItem.setCompoundDrawables(null, drawable, null, null);
                    }
                }
            }

            @Override
            public void onItemClick(Context context, int position, List<ExerLevel> listData) {
                if (item.getIsPassLevel() != 1) {
                    ExerLevel exerLevel = listData.get(position);
                    // The ExerLevel taken from listData is changed itself, not a copy, so that
                    // list entry keeps the parent level id after the tap.
                    exerLevel.setLevelId(item.getLevelId());
                    Bundle bundle = new Bundle();

                    bundle.putSerializable("exerLevel", exerLevel);
                    router.startActivity(QuestionInfoAct.class, bundle);
                }
            }
        };
        helper.addOnClickListener(R.id.qg_view);
        questionGridView.setAdapter(adapter);
        questionGridView.setListDatas(item.getLevelType());
    }
}

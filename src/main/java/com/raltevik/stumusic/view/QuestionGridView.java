/*
 * Vertical LinearLayout that lays out items in non-scrolling rows of three cells, each cell a
 * centred pair of TextViews. setListDatas rebuilds every view from the list, passing each item to
 * GridItemAdapter.convertItem for its text and each tap to onItemClick with the cell's index and
 * the whole list.
 */
package com.raltevik.stumusic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.view.adapter.GridItemAdapter;

import java.util.List;

/**
 * 不滚动的网格（放在列表行里），每格上下两行文字，由 GridItemAdapter 填充和响应点击
 */
public class QuestionGridView extends LinearLayout {
    private static final int COLUMNS = 3;
    private GridItemAdapter adapter;

    public QuestionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(GridItemAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 按数据重建格子，需先 setAdapter
     */
    @SuppressWarnings("unchecked")
    public void setListDatas(final List listDatas) {
        removeAllViews();
        // Views are cleared first, so a missing adapter or a null list leaves the grid empty
        // rather than stale.
        if (adapter == null || listDatas == null) {
            return;
        }
        LinearLayout row = null;
        // 8 dp of top and bottom padding, truncated: 16 px at density 2.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < listDatas.size(); i++) {
            // Every third item opens a new row; item 0 always creates the first, so row is set
            // before it is used.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                // A weight sum of 3, with each cell weighted 1 at width 0, keeps cells a third
                // wide; with 7 items, the last row's single cell stays a third wide rather than
                // filling the row.
                row.setWeightSum(COLUMNS);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, pad, 0, pad);
            TextView tvItem = new TextView(getContext());
            tvItem.setGravity(Gravity.CENTER);
            tvItem.setTextColor(getResources().getColor(R.color.black_1f));
            TextView tvSubItem = new TextView(getContext());
            tvSubItem.setGravity(Gravity.CENTER);
            tvSubItem.setTextColor(getResources().getColor(R.color.gray_73));
            cell.addView(tvItem);
            cell.addView(tvSubItem);
            adapter.convertItem(getContext(), listDatas.get(i), tvItem, tvSubItem);
            // Copied into a final local so each listener keeps its own index.
            final int position = i;
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onItemClick(getContext(), position, listDatas);
                }
            });
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}

/*
 * A GridView subclass with only the inflation constructor, so it is built from layouts and adds no
 * behaviour.
 */
package com.raltevik.stumusic.view.swiperefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在 SwipeRefreshLayout 里的网格列表
 */
public class GridViewWithHeaderAndFooter extends GridView {

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

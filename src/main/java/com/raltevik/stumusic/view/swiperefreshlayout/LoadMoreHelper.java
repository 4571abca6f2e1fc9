/*
 * Declares footer show and hide, a load-more listener for a target view, and attach, whose boolean
 * result implementations define.
 */
package com.raltevik.stumusic.view.swiperefreshlayout;

import android.view.View;

/**
 * 加载更多的策略：底部视图的显示隐藏、到底监听
 */
public interface LoadMoreHelper {
    void showFooter();

    void hideFooter();

    void setLoadMoreListener(View target, LoadMoreListener listener);

    boolean attach(View target, LoadMoreFooter.ViewAttacher viewAttacher, View.OnClickListener listener);
}

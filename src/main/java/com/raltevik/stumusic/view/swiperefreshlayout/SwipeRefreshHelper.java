/*
 * Drives a SwipeRefreshLayout and, if one of its direct children is an AbsListView, that list's
 * bottom detection. A pull calls the PullRefreshListener, or just stops the spinner when none is
 * set. A list that stops with its last row visible calls RefreshListener.onRefresh as a load-more.
 * That call is skipped when load-more is disabled, a load-more is already running, or a refresh is
 * in progress. The caller must end each load-more with setLoadingMore(false), which also removes
 * the progress footer a ListView gets meanwhile.
 */
package com.raltevik.stumusic.view.swiperefreshlayout;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * 下拉刷新与加载更多：下拉时回调 PullRefreshListener，列表滑到底部时回调 RefreshListener
 */
public class SwipeRefreshHelper {

    public interface PullRefreshListener {
        void onPullRefresh();
    }

    private final SwipeRefreshLayout refreshLayout;
    private AbsListView listView;
    private View footer;
    private PullRefreshListener pullRefreshListener;
    private RefreshListener refreshListener;
    private boolean loadMoreEnabled = false;
    private boolean loadingMore = false;

    public SwipeRefreshHelper(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (pullRefreshListener != null) {
                    pullRefreshListener.onPullRefresh();
                } else {
                    finishRefresh();
                }
            }
        });
        // Children are read once here, so the list must already be in the layout when the helper
        // is built. With several AbsListView children, the last one is used.
        for (int i = 0; i < refreshLayout.getChildCount(); i++) {
            if (refreshLayout.getChildAt(i) instanceof AbsListView) {
                listView = (AbsListView) refreshLayout.getChildAt(i);
            }
        }
        if (listView != null) {
            // AbsListView keeps a single scroll listener, so this replaces any listener set
            // earlier.
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // 停止滑动且最后一项可见时加载下一页
                    if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                            && view.getLastVisiblePosition() >= view.getCount() - 1) {
                        loadMore();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        }
    }

    private void loadMore() {
        // All four conditions must hold. The flag set next keeps repeated idle events at the
        // bottom from requesting the same page twice.
        if (loadMoreEnabled && !loadingMore && !refreshLayout.isRefreshing() && refreshListener != null) {
            setLoadingMore(true);
            refreshListener.onRefresh();
        }
    }

    public void setPullRefreshListener(PullRefreshListener listener) {
        this.pullRefreshListener = listener;
    }

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * 从头加载：回调 RefreshListener
     */
    public void startRefresh() {
        // The spinner is on only while onRefresh runs and is switched off as soon as it returns,
        // whatever work the listener started.
        refreshLayout.setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
        refreshLayout.setRefreshing(false);
    }

    public void finishRefresh() {
        refreshLayout.setRefreshing(false);
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
        // Disabling also clears a pending load-more and removes its footer.
        if (!enabled) {
            setLoadingMore(false);
        }
    }

    /**
     * 显示或移除尾部“正在加载”视图
     */
    public void setLoadingMore(boolean loading) {
        this.loadingMore = loading;
        // Only ListView supports footer views, so any other list just records the flag.
        if (!(listView instanceof ListView)) {
            return;
        }
        ListView list = (ListView) listView;
        if (loading && footer == null) {
            footer = new ProgressBar(list.getContext());
            // Passing false makes the footer row non-selectable.
            list.addFooterView(footer, null, false);
        } else if (!loading && footer != null) {
            list.removeFooterView(footer);
            footer = null;
        }
    }
}

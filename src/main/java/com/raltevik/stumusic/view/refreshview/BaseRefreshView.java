/*
 * Wraps a RecyclerView in a SwipeRefreshLayout and stacks two hidden hint TextViews over it inside
 * this FrameLayout. A pull-down or a tap on the error hint calls load, which sets the loading flag
 * and asks the listener for pageSize rows from offset start, both as strings. Reaching the bottom
 * while idle asks for the next page the same way. The host must answer each request with showData
 * or showLoadError, which clear the loading flag and the spinner. dataList is the one list handed
 * to the adapter: a page from offset 0 replaces its contents, and any other page is appended.
 */
package com.raltevik.stumusic.view.refreshview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltevik.stumusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新、上拉分页的列表：SwipeRefreshLayout + RecyclerView，带无数据和加载失败提示。
 * 数据由 BaseRefreshViewListener.onLoad(每页条数, 起始偏移, 是否从头加载) 请求，结果交给 showData。
 */
public class BaseRefreshView<T> extends FrameLayout {

    public interface BaseRefreshViewListener {
        void onLoad(String size, String start, Boolean fromStart);
    }

    public SwipeRefreshLayout swipeRefreshLayout;
    public int pageSize = 20;
    private RecyclerView recyclerView;
    private TextView tv_nodata;
    private TextView tv_error;
    private BaseQuickAdapter adapter;
    private BaseRefreshViewListener listener;
    private List<T> dataList = new ArrayList<>();
    /**
     * Offset of the next page request. A fresh load resets it to 0, and it advances by pageSize
     * only when a full page arrives.
     */
    private int start = 0;
    /**
     * Set by load and cleared by showData or showLoadError. It blocks only bottom-of-list loads; a
     * pull-down still calls load while a request is out.
     */
    private boolean loading = false;
    private boolean enableLoadMore = true;
    /**
     * Starts false, so scrolling to the bottom loads nothing until a full page has been shown.
     */
    private boolean hasMore = false;
    private boolean scroll = true;

    public BaseRefreshView(Context context) {
        this(context, null);
    }

    public BaseRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.green_2b));
        recyclerView = new RecyclerView(context) {
            @Override
            public boolean canScrollVertically(int direction) {
                // When scroll is off, the list reports that it cannot scroll either way and stays
                // in place. SwipeRefreshLayout uses the same check to decide whether its child can
                // scroll up.
                return scroll && super.canScrollVertically(direction);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The hints are added after swipeRefreshLayout, so when visible they are drawn on top of
        // the list.
        tv_nodata = hint("暂无数据");
        tv_error = hint(getResources().getString(R.string.Include_error_text));
        tv_error.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_error.setText(R.string.Include_error_load);
                // start == 0 retries from the beginning. Otherwise it re-requests the page at the
                // current offset, which is the one that failed.
                load(start == 0);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BaseRefreshView.this.onRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // 滑到底部时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !view.canScrollVertically(1)
                        && enableLoadMore && hasMore && !loading) {
                    load(false);
                }
            }
        });
    }

    private TextView hint(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getResources().getColor(R.color.gray_88));
        tv.setVisibility(GONE);
        addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return tv;
    }

    private void load(boolean fromStart) {
        // With no listener nothing is requested, and loading stays false.
        if (listener == null) {
            return;
        }
        loading = true;
        if (fromStart) {
            // Resetting the offset here is what makes the matching showData replace dataList
            // instead of appending to it.
            start = 0;
        }
        listener.onLoad(String.valueOf(pageSize), String.valueOf(start), fromStart);
    }

    /**
     * 从第一页开始加载
     */
    public void onRefresh() {
        load(true);
    }

    @SuppressWarnings("unchecked")
    public void showData(List<T> list) {
        loading = false;
        swipeRefreshLayout.setRefreshing(false);
        tv_error.setVisibility(GONE);
        if (list == null) {
            list = new ArrayList<>();
        }
        // For example, with pageSize 20, a first page of 20 rows moves start to 20. A following
        // page of 5 rows is then appended, giving 25 rows and hasMore false.
        if (start == 0) {
            dataList.clear();
        }
        dataList.addAll(list);
        // A short page, including an empty or null one, ends paging until the next refresh.
        hasMore = list.size() >= pageSize;
        // 下一页从已加载的整页之后开始（列表里可能另有非分页的行）
        if (hasMore) {
            start += pageSize;
        }
        tv_nodata.setVisibility(dataList.isEmpty() ? VISIBLE : GONE);
        if (adapter != null) {
            // The same dataList instance is passed every time, so the adapter always holds the
            // live list.
            adapter.setNewData(dataList);
        }
    }

    public void showLoadError() {
        loading = false;
        swipeRefreshLayout.setRefreshing(false);
        tv_nodata.setVisibility(GONE);
        tv_error.setText(R.string.Include_error_text);
        // The error hint appears only when nothing has been loaded. With rows already shown, a
        // failure just stops the spinner.
        tv_error.setVisibility(dataList.isEmpty() ? VISIBLE : GONE);
    }

    public void setNoDataHint(String hint) {
        tv_nodata.setText(hint);
    }

    public void showNoData(int drawableRes, String text) {
        tv_nodata.setText(text);
        // The drawable goes above the text, in the top slot.
        tv_nodata.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
    }

    public void setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setBaseRefreshViewListener(BaseRefreshViewListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live list that the adapter also shows, not a copy.
     */
    public List<T> getDataList() {
        return dataList;
    }

    public void setEnableRefresh(boolean enable) {
        swipeRefreshLayout.setEnabled(enable);
    }

    public void setEnableLoadMore(boolean enable) {
        this.enableLoadMore = enable;
    }

    public void setPageSize(int pageSize) {
        // Takes effect on the next request. Changing it mid-paging shifts the offsets that later
        // pages are requested from.
        this.pageSize = pageSize;
    }

    /**
     * 列表自身是否可滚动（嵌套在其它滚动视图中时关闭）
     */
    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }
}

/*
 * Adds load-more behaviour to a RecyclerView whose adapter is a HeaderFooterAdapter. attach takes
 * that adapter from the RecyclerView and hands the ViewAttacher a ViewFactory. The factory
 * inflates a footer layout, remembers it in footerView and appends it to the adapter, so
 * showFooter and hideFooter can later add or remove that same view. setLoadMoreListener registers
 * a scroll listener that calls onLoadMore whenever scrolling stops and the list cannot move
 * further down. attach must run before showFooter or hideFooter, because only attach sets
 * adapterWrapper.
 */
package com.raltevik.stumusic.view.swiperefreshlayout;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.raltevik.stumusic.view.swiperefreshlayout.adapter.HeaderFooterAdapter;
import com.raltevik.stumusic.view.swiperefreshlayout.LoadMoreFooter.ViewAttacher;
import com.raltevik.stumusic.view.swiperefreshlayout.LoadMoreFooter.ViewFactory;

/**
 * 加载更多辅助类
 */

public class DefaultLoadMoreHelper implements LoadMoreHelper {

    private HeaderFooterAdapter adapterWrapper;
    private View footerView;

    @Override
    public void showFooter() {
        // Adds only when the adapter has no footer at all, so a repeated call changes nothing;
        // footerView stays null until the factory's createView has run.
        if (adapterWrapper.getFooterCount() <= 0 && footerView != null) {
            adapterWrapper.addFooter(footerView);
        }
    }

    @Override
    public void hideFooter() {
        // Removes when any footer is present; the adapter's removeFooter itself ignores a view it
        // does not hold.
        if (adapterWrapper.getFooterCount() > 0 && footerView != null) {
            adapterWrapper.removeFooter(footerView);
        }
    }

    @Override
    public void setLoadMoreListener(View target, LoadMoreListener listener) {
        RecyclerView recyclerView = (RecyclerView) target;
        // Each call adds another listener rather than replacing one, so two calls make onLoadMore
        // fire twice per stop at the bottom.
        recyclerView.addOnScrollListener(new ScrollListener(listener));
    }

    @Override
    public boolean attach(View target, ViewAttacher viewAttacher, View.OnClickListener listener) {
        final RecyclerView recyclerView = (RecyclerView) target;
        final Context context = recyclerView.getContext().getApplicationContext();
        adapterWrapper = (HeaderFooterAdapter) recyclerView.getAdapter();
        boolean attach = true;
        // With no attacher nothing is added and false is returned; otherwise the result is true
        // whether or not the attacher ever calls the factory.
        if (viewAttacher != null) {
            viewAttacher.attachFooter(new ViewFactory() {
                @Override
                public View createView(int resource) {
                    View view = LayoutInflater.from(context).inflate(resource, recyclerView, false);
                    footerView = view;
                    return attachView(view);
                }

                // A view passed here directly is appended but not stored in footerView, so
                // showFooter and hideFooter do not manage it.
                public View attachView(View view) {
                    adapterWrapper.addFooter(view);
                    return view;
                }
            }, listener);
        } else {
            attach = false;
        }
        return attach;
    }

    private static class ScrollListener extends RecyclerView.OnScrollListener {

        private LoadMoreListener listener;

        public ScrollListener(LoadMoreListener listener) {
            this.listener = listener;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Checked only when scrolling comes to rest, so one fling that reaches the end gives
            // one onLoadMore call.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (isAtEnd(recyclerView) && listener != null) {
                    listener.onLoadMore();
                }
            }
        }

        private boolean isAtEnd(RecyclerView recyclerView) {
            return !canScrollDown(recyclerView);
        }

        private boolean canScrollDown(RecyclerView view) {
            // Below API 14 the list also counts as able to scroll down while getScrollY is under
            // its height; from API 14 on, only canScrollVertically with direction 1 (down)
            // decides.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                return ViewCompat.canScrollVertically(view, 1) || view.getScrollY() < view.getHeight();
            } else {
                return ViewCompat.canScrollVertically(view, 1);
            }
        }
    }
}

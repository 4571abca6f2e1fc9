/*
 * Callback that DefaultLoadMoreHelper calls when scrolling stops at the bottom.
 */
package com.raltevik.stumusic.view.swiperefreshlayout;

public interface LoadMoreListener {
    void onLoadMore();
}

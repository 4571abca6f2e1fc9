/*
 * Groups two callbacks: one builds a footer view from a resource id, and the other attaches it
 * with a click listener.
 */
package com.raltevik.stumusic.view.swiperefreshlayout;

import android.view.View;

/**
 * 加载更多底部视图的创建与挂载
 */
public class LoadMoreFooter {

    public interface ViewFactory {
        View createView(int resource);
    }

    public interface ViewAttacher {
        void attachFooter(ViewFactory factory, View.OnClickListener listener);
    }
}

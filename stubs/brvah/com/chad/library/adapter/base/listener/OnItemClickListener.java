// Stand-in for BaseRecyclerViewAdapterHelper's listener.OnItemClickListener: a touch listener that
// reports a tap on an item of a BaseQuickAdapter (header views excluded).
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Only a single tap on a row is reported; unlike the library's SimpleClickListener base, this stub
 * gives no pressed state and handles no long presses or child clicks.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector detector;

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView rv, MotionEvent e) {
        if (detector == null) {
            detector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    View child = rv.findChildViewUnder(ev.getX(), ev.getY());
                    BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
                    int position = child == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(child) - adapter.getHeaderLayoutCount();
                    if (position >= 0) onSimpleItemClick(adapter, child, position);
                    return false;
                }
            });
        }
        detector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}

/*
 * Wraps another adapter and presents header views, then the inner adapter's items, then footer
 * views as one run of positions. With h headers and n inner items, positions [0, h) are headers,
 * [h, h+n) are inner items and the rest are footers. Header and footer rows use the reserved view
 * types 7898 and 7899 and an empty FrameLayout holder, into which the stored View is moved on
 * bind. All other rows are created and bound by the inner adapter at the position minus h. Bound
 * inner rows get click and long-click listeners that report inner positions to the optional
 * listeners and to the overridable hooks.
 */
package com.raltevik.stumusic.view.swiperefreshlayout.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 头和脚标适配器
 */

public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 头标集合
     */
    private List<View> headers = new ArrayList<>();
    /**
     * 脚标集合
     */
    private List<View> footers = new ArrayList<>();
    /**
     * 内部适配器
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> innerAdapter;
    /**
     * 单击监听
     */
    private OnItemClickListener2 onItemClickListener;
    /**
     * 长按事件
     */
    private OnItemLongClickListener onItemLongClickListener;
    /**
     * 值为3时头和脚标占满整行(瀑布流)
     */
    private int spanCount;

    /**
     * The inner adapter must never return view type 7898 or 7899; getItemViewType throws if it
     * does.
     */
    public HeaderFooterAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> innerAdapter) {
        this.innerAdapter = innerAdapter;
    }

    /**
     * 将视图附到容器
     *
     * @param viewHolder 视图容器
     * @param view       视图
     */
    private void attachView(FrameViewHolder viewHolder, View view) {
        // spanCount becomes 3 only when this adapter is attached to a RecyclerView with a
        // StaggeredGridLayoutManager; the full-span params then make headers and footers stretch
        // across every column.
        if (spanCount == 3) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.
                    LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                    StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT);
            // 设置整列
            layoutParams.setFullSpan(true);
            // 为容器设置布局参数
            viewHolder.itemView.setLayoutParams(layoutParams);
        }
        // 从父容器中移出
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // A header or footer View can have only one parent. The step above detaches it from
        // whatever recycled container held it before, since addView throws for a child that still
        // has a parent. The container is cleared because it may have shown a different header or
        // footer.
        viewHolder.container.removeAllViews();
        viewHolder.container.addView(view);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            spanCount = 3;
        }
    }

    /**
     * 单击事件
     *
     * @param view 视图
     * @param position 单击位置
     */
    protected void onItemClicked(RecyclerView.ViewHolder view, int position) {

    }

    /**
     * 长按事件
     *
     * @param view 视图
     * @param position 长按位置
     */
    protected void onItemLongClicked(RecyclerView.ViewHolder view, int position) {

    }

    /**
     * 判断是否为头标
     * @param position 当前位置
     * @return 是否为头标
     */
    private boolean isHeader(int position) {
        // Example: with 2 headers, only positions 0 and 1 are headers.
        return position < headers.size();
    }

    /**
     * 判断是否为脚标
     * @param position 当前位置
     * @return 是否为脚标
     */
    private boolean isFooter(int position) {
        // Example: with 2 headers and 5 inner items, positions 7 and up are footers.
        return position >= headers.size() + getInnerItemCount();
    }

    /**
     * Counts footer views only; DefaultLoadMoreHelper uses it to decide whether to add or remove
     * its footer.
     */
    public int getFooterCount() {
        return footers.size();
    }

    /**
     * 获取内部item的id
     *
     * @param position 当前位置
     * @return 内部item的id
     */
    public long getInnerItemId(int position) {
        return innerAdapter.getItemId(position);
    }

    /**
     * 创建内部的视图容器
     *
     * @param parent 父类
     * @param viewType item类型
     * @return 视图容器
     */
    public RecyclerView.ViewHolder createInnerViewHolder(ViewGroup parent, int viewType) {
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * 绑定内部的视图容器
     *
     * @param holder 视图容器
     * @param position 当前位置
     */
    public void bindInnerViewHolder(RecyclerView.ViewHolder holder, int position) {
        innerAdapter.onBindViewHolder(holder, position);
    }

    /**
     * 添加脚标
     * @param view 视图
     */
    public void addFooter(View view) {
        if (!footers.contains(view)) {
            footers.add(view);
            // The new footer is the last row. With 2 headers, 5 inner items and this as the first
            // footer, that is 2 + 5 + 1 − 1 = 7. A view already in the list is ignored, so nothing
            // is notified twice.
            notifyItemInserted(headers.size() + getInnerItemCount() + footers.size() - 1);
        }
    }

    /**
     * 获取内部集合个数(排除头和脚标)
     *
     * @return 内部集合个数
     */
    public int getInnerItemCount() {
        return innerAdapter.getItemCount();
    }

    /**
     * 将位置转换成内部测位置
     *
     * @param position 当前位置
     * @return 内部测位置
     */
    public int toInnerPosition(int position) {
        // Example: position 3 with 2 headers maps to inner position 1; header positions give
        // negative results.
        return position - headers.size();
    }

    /**
     * 移除脚标
     * @param view 视图
     */
    public void removeFooter(View view) {
        if (footers.contains(view)) {
            // The position is computed and notified before the view leaves the list, because
            // indexOf needs it still present. A footer at index 0 with 2 headers and 5 items is
            // reported at position 7.
            notifyItemRemoved(headers.size() + getInnerItemCount() + footers.indexOf(view));
            footers.remove(view);
        }
    }

    /**
     * 获取当前位置内部item类型
     *
     * @param position 当前位置
     * @return item类型
     */
    public int getInnerItemViewType(int position) {
        return innerAdapter.getItemViewType(position);
    }

    /**
     * 当前位置转换成内部item类
     * (7898 为头标类型, 7899 为脚标类型)
     *
     * @param position 当前位置
     * @return item类型
     */
    @Override
    public final int getItemViewType(int position) {
        int type;
        // Headers are tested first, then footers, so with no inner items every position past the
        // headers is a footer.
        if (isHeader(position)) {
            type = 7898;
        } else if (isFooter(position)) {
            type = 7899;
        } else {
            type = getInnerItemViewType(toInnerPosition(position));
            if (type == 7898 || type == 7899) {
                throw new IllegalArgumentException("Item type cannot equal 7898 or 7899");
            }
        }

        return type;
    }

    /**
     * 获取视图容器
     *
     * @param parent 父类
     * @param viewType 视图类型
     * @return 视图容器
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Headers and footers share one kind of empty holder, because the actual View is attached
        // only in onBindViewHolder.
        if (viewType == 7898 || viewType == 7899) {
            FrameLayout container = new FrameLayout(parent.getContext());
            // Full width and content height, unless attachView later replaces the params for a
            // staggered grid.
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new FrameViewHolder(container);
        } else {
            viewHolder = createInnerViewHolder(parent, viewType);
        }

        return viewHolder;
    }

    /**
     * 绑定视图容器
     *
     * @param holder 视图容器
     * @param position 当前位置
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position)) {
            View headerView = headers.get(position);
            // The cast holds because position types 7898 and 7899 are created as FrameViewHolder
            // above.
            attachView((FrameViewHolder) holder, headerView);
        } else if (isFooter(position)) {
            // Example: position 8 with 2 headers and 5 inner items is footer index 8 − 5 − 2 = 1.
            View footer = footers.get(position - getInnerItemCount() - headers.size());
            attachView((FrameViewHolder) holder, footer);
        } else {
            // New listeners are set on every bind. They read the holder's layout position at click
            // time, so a row that has moved still reports its current position.
            holder.itemView.setOnClickListener(new ClickListener(holder));
            holder.itemView.setOnLongClickListener(new LongClickListener(holder));
            bindInnerViewHolder(holder, toInnerPosition(position));
        }
    }

    /**
     * 获取项目个数(包括头和脚标)
     *
     * @return 项目个数
     */
    @Override
    public final int getItemCount() {
        return headers.size() + getInnerItemCount() + footers.size();
    }

    /**
     * 获取当前位置项目id
     *
     * @param position 当前位置
     * @return 项目id
     */
    @Override
    public final long getItemId(int position) {
        // Every position, including header and footer rows, is shifted by the header count before
        // being passed to the inner adapter's getItemId.
        return getInnerItemId(toInnerPosition(position));
    }

    private class ClickListener implements View.OnClickListener {

        private RecyclerView.ViewHolder holder;

        public ClickListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            // Example: layout position 4 with 2 headers reports inner position 2. The external
            // listener is called first, then the onItemClicked hook.
            int position = toInnerPosition(holder.getLayoutPosition());
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(HeaderFooterAdapter.this, holder, position);
            }

            onItemClicked(holder, position);
        }
    }

    private class LongClickListener implements View.OnLongClickListener {

        private RecyclerView.ViewHolder holder;

        public LongClickListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }


        @Override
        public boolean onLongClick(View view) {
            int position = toInnerPosition(holder.getLayoutPosition());
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemLongClick(HeaderFooterAdapter.this, holder, position);
            }

            onItemLongClicked(holder, position);

            // Returning true consumes the long press, so Android does not also deliver a click for
            // it.
            return true;
        }
    }

    /**
     * 视图容器
     */
    public static class FrameViewHolder extends RecyclerView.ViewHolder {

        FrameLayout container;

        public FrameViewHolder(View itemView) {
            super(itemView);
            // itemView must be a FrameLayout; onCreateViewHolder always passes one.
            container = (FrameLayout) itemView;
        }
    }

    /**
     * 单击事件
     */
    public interface OnItemClickListener2 {

        /**
         *
         * @param adapter 适配器
         * @param view 视图容器
         * @param position 单击位置
         */
        void onItemClick(HeaderFooterAdapter adapter, RecyclerView.ViewHolder view, int position);
    }

    /**
     * 长按事件
     */
    public interface OnItemLongClickListener {
        /**
         *
         * @param adapter 适配器
         * @param view 视图容器
         * @param position 长按位置
         */
        void onItemLongClick(HeaderFooterAdapter adapter, RecyclerView.ViewHolder view, int position);
    }
}

// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (not on Maven Central): a RecyclerView
// adapter over a list, one item layout, optional header views above the items, item and child clicks.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int HEADER_VIEW = 0x111;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;
    private LinearLayout mHeaderLayout;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(int position, Collection<? extends T> data) {
        mData.addAll(position, data);
        notifyItemRangeInserted(position + getHeaderLayoutCount(), data.size());
    }

    public void setData(int index, T data) {
        mData.set(index, data);
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderLayout.addView(header);
        if (mHeaderLayout.getChildCount() == 1) notifyItemInserted(0);
    }

    /** 1 while header views are shown above the items, else 0. */
    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Unlike the library, the count has no footer, empty-view or load-more row: it is only the
        // header block, if any, plus the data.
        return getHeaderLayoutCount() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Unlike the library, which gives the header block a full row in a GridLayoutManager,
        // nothing here sets a span lookup, so the header block takes one cell.
        return position < getHeaderLayoutCount() ? HEADER_VIEW : getDefItemViewType(position - getHeaderLayoutCount());
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == HEADER_VIEW) {
            if (mHeaderLayout.getParent() != null) ((ViewGroup) mHeaderLayout.getParent()).removeView(mHeaderLayout);
            return (K) new BaseViewHolder(mHeaderLayout);
        }
        final K holder = onCreateDefViewHolder(parent, viewType);
        holder.adapter = this;
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && onItemClickListener != null)
                onItemClickListener.onItemClick(this, v, position - getHeaderLayoutCount());
        });
        holder.itemView.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            return position != RecyclerView.NO_POSITION && onItemLongClickListener != null
                    && onItemLongClickListener.onItemLongClick(this, v, position - getHeaderLayoutCount());
        });
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return (K) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() != HEADER_VIEW) convert(holder, getItem(position - getHeaderLayoutCount()));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }
}

/*
 * Shows each GetMarket's score name in a recycled row; it keeps the caller's list itself instead
 * of a copy, so the caller changes that list and then calls notifyDataSetChanged.
 */
package com.raltevik.stumusic.ui.ksong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseListAdapter;
import com.raltevik.stumusic.bean.GetMarket;

import java.util.List;

/**
 * 视唱曲目搜索结果；显示传入的同一个列表，列表变化后调用 notifyDataSetChanged
 */
public class KsongSearchAdapter extends BaseListAdapter<GetMarket> {

    public KsongSearchAdapter(Context context, List<GetMarket> markets) {
        super(context);
        items = markets;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; the name is set on every call
        // so reused rows show the current item.
        if (view == null) {
            view = inflater.inflate(R.layout.item_ksong_search, parent, false);
        }
        ((TextView) view.findViewById(R.id.tv_score_name)).setText(items.get(position).getScoreName());
        return view;
    }
}

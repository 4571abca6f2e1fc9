/*
 * Builds the rows of a ranked Xueba list. Position 0 uses a separate first-place layout, and every
 * other position uses a numbered row layout, so getItemViewType and getViewTypeCount report two
 * types to the list. getView fills either row with the same data: user name, avatar, score level
 * and score. A non-empty avatar URL is loaded through Glide, with the default head image shown as
 * a placeholder. The fields current and viewType are overwritten on each getView call and hold
 * only the last row drawn.
 */
package com.raltevik.stumusic.ui.studycenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseListAdapter;
import com.raltevik.stumusic.bean.Xueba;
import com.raltevik.stumusic.view.RoundImageView;

/**
 * 学霸适配器
 */

public class XuebaAdapter extends BaseListAdapter<Xueba> {

    /**
     * Must cover both values getItemViewType returns, 0 and 1, because the list requires every
     * reported type to be below this count.
     */
    private final int viewTypeCount = 2;
    private final int typeFirst = 0;
    private final int typeOther = 1;

    Context context2;
    private int viewType;
    Xueba current;

    public XuebaAdapter(Context context) {
        super(context);
        this.context2 = context;
    }

    @Override
    public int getCount() {
        // A null item list gives an empty list rather than a failure.
        return items == null ? 0 : items.size();
    }


    @Override
    public int getItemViewType(int position) {
        return position == 0 ? typeFirst : typeOther;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        viewType = getItemViewType(position);

        // Reads the item before the layout is chosen, so a position outside items fails here for
        // either row type.
        current = items.get(position);
        if (viewType == typeFirst) {
            if (view == null) {
                view = inflater.inflate(R.layout.item_xueba_first, null);
            }
            ((TextView) view.findViewById(R.id.tv_first_name)).setText(current.getUserName());
            RoundImageView headView = ((RoundImageView) view.findViewById(R.id.riv_first_head));
            // An empty or null URL skips Glide and sets the default head directly, so a reused row
            // never keeps the avatar of an earlier row.
            if (!TextUtils.isEmpty(current.getUserImg())) {
                Glide.with(context2).load(current.getUserImg())
                        .apply(RequestOptions.placeholderOf(R.mipmap.register_head))
                        .into(headView);
            } else {
                headView.setImageResource(R.mipmap.register_head);
            }
            ((TextView) view.findViewById(R.id.tv_xueba)).setText(current.getScoreLvl());
            ((TextView) view.findViewById(R.id.tv_bean)).setText(current.getScore());

        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_xueba_other, null);
            }
            ((TextView) convertView.findViewById(R.id.tv_num)).setText("No." + (position + 1));
            RoundImageView headView = ((RoundImageView) convertView.findViewById(R.id.riv_head));
            if (!TextUtils.isEmpty(current.getUserImg())) {
                Glide.with(context2).load(current.getUserImg())
                        .apply(RequestOptions.placeholderOf(R.mipmap.register_head))
                        .into(headView);
            } else {
                headView.setImageResource(R.mipmap.register_head);
            }
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(current.getUserName());
            ((TextView) convertView.findViewById(R.id.tv_xueba)).setText(current.getScoreLvl());
            ((TextView) convertView.findViewById(R.id.tv_bean)).setText(current.getScore());
            // This row is handed back so the list can pass it in again as convertView for later
            // rows of type 1.
            view = convertView;
        }

        return view;
    }
}

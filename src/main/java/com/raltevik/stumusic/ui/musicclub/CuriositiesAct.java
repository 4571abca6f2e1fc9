/*
 * Shows a paged list of music news from the server and opens a tapped item's URL in the web page
 * screen. initRefreshView wires the list and starts a refresh, and loadData asks for pageSize
 * items from offset pageIndex. Each callback first compares its captured generation with
 * loadGeneration and drops the result if they differ. A response to a request from offset 0
 * replaces newsList, and later responses append to it. The adapter is built on the first result
 * and shares newsList, so later pages only need notifyDataSetChanged.
 */
package com.raltevik.stumusic.ui.musicclub;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseRefreshLoadAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.MusicNews;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ListCallback;
import com.raltevik.stumusic.ui.CommonWebAct;
import com.raltevik.stumusic.ui.musicclub.adapter.CuriositiesAdapter;

import java.util.ArrayList;
import java.util.List;

public class CuriositiesAct extends BaseRefreshLoadAct implements AdapterView.OnItemClickListener {
    List<MusicNews> newsList = new ArrayList<>();
    CuriositiesAdapter adapter;

    @Override
    public void initRefreshView() {
        super.initRefreshView();
        tv_nodata.setText("暂无信息");

        lv_show.setOnItemClickListener(this);

        refreshFromStart();
    }

    @Override
    protected void loadData() {
        // Captured so a callback can tell whether loadGeneration moved on after this request was
        // sent.
        final int generation = loadGeneration;
        new ApiClient(this, "https://api.example/api/news/musicNewsList.do")
                .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                .addParam("start", pageIndex + "")
                .addParam("size", pageSize + "")
                .requestList(new ListCallback<MusicNews>() {
                    @Override
                    public void onFailure(Throwable t) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        showLoadError();
                    }

                    @Override
                    public void onSuccess(List<MusicNews> list) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        tv_nodata.setVisibility(View.GONE);
                        rl_error.setVisibility(View.GONE);

                        // pageIndex is only advanced further down in this callback, so here it
                        // still holds the offset this response was requested from.
                        if (pageIndex == 0) {
                            newsList.clear();
                            if (list.size() == 0) {
                                tv_nodata.setVisibility(View.VISIBLE);
                            }
                        }

                        // A full page means more items may follow
                        if (list.size() == pageSize) {
                            // pageIndex is an item offset sent as "start", not a page number. With
                            // pageSize 10, a full first page moves it from 0 to 10. A later reply
                            // of 7 items disables load-more and leaves it at 10.
                            pageIndex += pageSize;
                            refreshHelper.setLoadMoreEnabled(true);
                        } else {
                            refreshHelper.setLoadMoreEnabled(false);
                        }

                        if (list.size() != 0) {
                            newsList.addAll(list);
                        }

                        if (adapter == null) {
                            // The adapter keeps a reference to newsList, which is why the list is
                            // cleared and appended in place rather than replaced.
                            adapter = new CuriositiesAdapter(CuriositiesAct.this, newsList);
                            lv_show.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_common_list);

        setupMenu(-1);
        setTitleText("音乐百科");

        initRefreshView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "音乐趣闻");
        // Positions index straight into newsList because the adapter shows that same list.
        bundle.putString("url", newsList.get(position).getUrl());
        bd.startActivity(CommonWebAct.class, bundle);
    }
}

/*
 * Shows a paged list of activity entries in a BaseRefreshView and opens the tapped entry's title
 * and url in CommonWebAct. onCreate wires the adapter, the no-data hint and this activity as
 * listener, then calls onRefresh to start the first load. The refresh view calls back into onLoad
 * with the page size and start offset, and onLoad's request hands either the result list or an
 * error state back to that same view.
 */
package com.raltevik.stumusic.ui;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.ADInfo;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ListCallback;
import com.raltevik.stumusic.ui.fragment.adapters.ActivityZoneAdapter;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;

import java.util.List;

/**
 * 活动专区：分页列出活动，点击在网页中打开
 */
public class ActivityAreaAct extends BaseBackAct implements BaseRefreshView.BaseRefreshViewListener {
    BaseRefreshView<ADInfo> refreshView;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_base_refresh);
        setupMenu(-1);
        setTitleText("活动专区");

        // The cast is unchecked, which is why onCreate carries the SuppressWarnings annotation;
        // the bfv_recycle view in the layout has to be a BaseRefreshView.
        refreshView = (BaseRefreshView<ADInfo>) findViewById(R.id.bfv_recycle);
        ActivityZoneAdapter adapter = new ActivityZoneAdapter(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's own item at the clicked position is used, so the bundle always
                // matches the row the user tapped.
                ADInfo info = (ADInfo) adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("title", info.getTitle());
                bundle.putString("url", info.getUrl());
                bd.startActivity(CommonWebAct.class, bundle);
            }
        });
        refreshView.setAdapter(adapter);
        refreshView.setNoDataHint("暂无活动");
        refreshView.setBaseRefreshViewListener(this);
        refreshView.onRefresh();
    }

    @Override
    public void onLoad(String size, String start, Boolean fromStart) {
        // size and start arrive from the refresh view as strings and are forwarded unchanged; the
        // session id is read from the application on every load, so a session set after onCreate
        // is still used.
        new ApiClient(this, "https://music.school.example/api/news/musicActivityList.do")
                .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                .addParam("clientType", "2")
                .addParam("start", start)
                .addParam("size", size)
                .requestList(new ListCallback<ADInfo>() {
                    @Override
                    public void onSuccess(List<ADInfo> list) {
                        refreshView.showData(list);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        refreshView.showLoadError();
                    }
                }, new ApiClient.ResultListener() {
                    // Receives a result code and message from ApiClient; msg is passed to
                    // showToast and the view enters the same error state as in onFailure.
                    @Override
                    public void onResult(int code, String msg) {
                        bd.showToast(msg);
                        refreshView.showLoadError();
                    }
                }, null);
    }
}

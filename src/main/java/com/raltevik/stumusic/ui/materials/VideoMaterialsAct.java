/*
 * Shows a paged grid of major entries fetched from the server, with pull-to-refresh to restart and
 * load-more to append. onCreate binds the views in initViews and then posts the helper's
 * startRefresh. Each request made by loadMajorList records the current loadGeneration, and its
 * callbacks drop the reply if a pull refresh has bumped the counter since. A successful reply
 * fills the shared majorList that the adapter displays, advances pageStart, and turns load-more on
 * or off. Tapping a cell opens VideoTypeAct with the selected MajorList under the "type" key.
 */
package com.raltevik.stumusic.ui.materials;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.MajorList;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ListCallback;
import com.raltevik.stumusic.ui.materials.adapter.MajorListAdapter;
import com.raltevik.stumusic.view.swiperefreshlayout.GridViewWithHeaderAndFooter;
import com.raltevik.stumusic.view.swiperefreshlayout.RefreshListener;
import com.raltevik.stumusic.view.swiperefreshlayout.SwipeRefreshHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:   视频教材
 */

public class VideoMaterialsAct extends BaseBackAct implements AdapterView.OnItemClickListener, RefreshListener, SwipeRefreshHelper.PullRefreshListener {

    /**
     * These views are filled by ButterKnife.bind in initViews, using the generated
     * VideoMaterialsAct_ViewBinding; they are null until then.
     */
    @BindView(R.id.srl_video)
    SwipeRefreshLayout srl_video;
    @BindView(R.id.gv_video)
    GridViewWithHeaderAndFooter gv_video;
    /**
     * Shown only when a reload from offset 0 returns no rows; every successful reply hides it
     * first.
     */
    @BindView(R.id.tv_nodata)
    public TextView tv_nodata;

    // error
    @BindView(R.id.rl_error)
    public RelativeLayout rl_error;
    @BindView(R.id.tv_error)
    public TextView tv_error;
    @BindView(R.id.pb_error)
    public ProgressBar pb_error;


    /**
     * Wraps srl_video. It is created in initViews, so it must exist before the posted startRefresh
     * or any request callback runs.
     */
    SwipeRefreshHelper refreshHelper;

    /**
     * The adapter holds this same list object, so it is cleared and appended in place and never
     * replaced; notifyDataSetChanged then shows the change.
     */
    List<MajorList> majorList = new ArrayList<>();
    MajorListAdapter adapter;
    /**
     * Offset sent as "start". It moves forward by pageSize only after a full page arrives and is
     * reset to 0 by onPullRefresh.
     */
    int pageStart = 0;
    int pageSize = 8;
    /**
     * Incremented on each pull refresh. Each request compares the value it captured with this one,
     * so replies to older requests are ignored.
     */
    int loadGeneration = 0;

    /**
     * bind must run first, because every later line here uses the bound views.
     */
    public void initViews() {
        ButterKnife.bind(this);
        srl_video.setColorSchemeColors(getResources().getColor(R.color.green_2b));
        refreshHelper = new SwipeRefreshHelper(srl_video);
        tv_nodata.setText("暂无教程");
        refreshHelper.setPullRefreshListener((SwipeRefreshHelper.PullRefreshListener) this);
        refreshHelper.setRefreshListener((RefreshListener) this);
    }


    /**
     * Fetches one page from offset pageStart. A reply older than the last pull-to-refresh is
     * dropped; otherwise pageStart at arrival decides reload or append.
     */
    protected void loadMajorList() {
        // Captured per request, so the anonymous callbacks below can tell whether a newer pull
        // refresh has started since this request was sent.
        final int generation = loadGeneration;
        new ApiClient(this, "https://server.example/api/teaching/majorList.do")
                .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                .addParam("start", pageStart + "")
                .addParam("size", pageSize + "")
                .requestList(new ListCallback<MajorList>() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        // A stale failure neither stops the newer refresh spinner nor shows the
                        // error panel over fresher data.
                        if (generation != loadGeneration) {
                            return;
                        }
                        refreshHelper.finishRefresh();
                        showLoadError();
                    }

                    @Override
                    public void onSuccess(List list) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        refreshHelper.finishRefresh();

                        // Both placeholders are hidden on every accepted reply; the no-data text
                        // is then shown again only for an empty first page.
                        tv_nodata.setVisibility(View.GONE);
                        rl_error.setVisibility(View.GONE);

                        if (pageStart == 0) {
                            majorList.clear();
                            if (list.size() == 0) {
                                tv_nodata.setVisibility(View.VISIBLE);
                            }
                        }
                        //判断是否还有数据，有的话再加载
                        if (list.size() >= pageSize) {
                            // With pageSize 8, a reply of 8 rows at start 0 moves pageStart to 8
                            // and enables load-more. A reply of 3 rows leaves pageStart unchanged
                            // and disables it.
                            pageStart += pageSize;
                            refreshHelper.setLoadMoreEnabled(true);
                        } else {
                            refreshHelper.setLoadMoreEnabled(false);
                        }
                        if (list.size() != 0) {
                            majorList.addAll(list);
                        }

                        // The adapter is created on the first accepted reply and bound to
                        // majorList; later replies only notify it.
                        if (adapter == null) {
                            adapter = new MajorListAdapter(VideoMaterialsAct.this, majorList);
                            gv_video.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }

                        // The click listener is attached once, after data first arrives, so there
                        // are no taps on an empty grid.
                        if (gv_video.getOnItemClickListener() == null) {
                            gv_video.setOnItemClickListener(VideoMaterialsAct.this);
                        }
                    }
                }, new ApiClient.ResultListener() {
                    // Reports the server's result message as a toast and stops the refresh
                    // spinner.
                    @Override
                    public void onResult(int resultCode, String msg) {
                        refreshHelper.finishRefresh();
                        bd.showToast(msg);
                    }
                }, null);
    }

    /**
     * Shows the error panel with retry text. A tap switches the panel to the loading text with a
     * progress bar and reissues loadMajorList with the current pageStart and generation, so a
     * successful retry hides the panel.
     */
    public void showLoadError() {
        pb_error.setVisibility(View.INVISIBLE);
        rl_error.setVisibility(View.VISIBLE);
        tv_error.setText(getResources().getString(R.string.Include_error_text));
        tv_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pb_error.setVisibility(View.VISIBLE);
                tv_error.setText(getResources().getString(R.string.Include_error_load));
                loadMajorList();
            }
        });
    }

    /**
     * Load-more trigger. Load-more is disabled while the request runs, so a second trigger cannot
     * start an overlapping fetch. The request uses the current pageStart and generation, so its
     * rows are appended unless pageStart is 0.
     */
    @Override
    public void onRefresh() {
        refreshHelper.setLoadMoreEnabled(false);
        loadMajorList();
        //是否显示上拉加载
        if (refreshHelper.isLoadMoreEnabled()) {
            refreshHelper.setLoadMoreEnabled(true);
        } else {
            refreshHelper.setLoadMoreEnabled(false);
        }
    }

    /**
     * Restarts from the first page. The reply then clears majorList before adding rows, because
     * pageStart is 0.
     */
    @Override
    public void onPullRefresh() {
        refreshHelper.setLoadMoreEnabled(false);
        pageStart = 0;
        // The counter is bumped before the new request, so any reply still in flight from earlier
        // requests is discarded.
        loadGeneration++;
        loadMajorList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_video_marterials);
        setupMenu(-1);
        setTitleText("视频教材");
        initViews();
        // The post defers startRefresh until srl_video is attached, so the refresh indicator can
        // be shown on the laid-out view.
        srl_video.post(new Runnable() {
            @Override
            public void run() {
                refreshHelper.startRefresh();
            }
        });
    }

    /**
     * position indexes majorList directly. The MajorList is passed as a Serializable under "type",
     * which VideoTypeAct.onCreate reads back.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", majorList.get(position));
        bd.startActivity(VideoTypeAct.class, bundle);
    }
}

/*
 * Fragment version of the refresh-and-load base. initRefreshView must be given the fragment's
 * inflated view, because binding looks up the ids under it. It must run before any refresh method,
 * since those use refreshHelper. Paging matches the activity version: pageSize 20, pageIndex reset
 * on restart, and loadGeneration raised on each pull refresh.
 */
package com.raltevik.stumusic.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.view.swiperefreshlayout.RefreshListener;
import com.raltevik.stumusic.view.swiperefreshlayout.SwipeRefreshHelper;

public abstract class BaseRefreshLoadFragment extends BaseFragment implements RefreshListener, SwipeRefreshHelper.PullRefreshListener {
    @BindView(R.id.rl_error)
    public RelativeLayout rl_error;
    @BindView(R.id.tv_error)
    public TextView tv_error;
    @BindView(R.id.pb_error)
    public ProgressBar pb_error;
    @BindView(R.id.srl_video)
    public SwipeRefreshLayout srl_video;
    @BindView(R.id.lv_show)
    public ListView lv_show;
    @BindView(R.id.tv_nodata)
    public TextView tv_nodata;
    public SwipeRefreshHelper refreshHelper;
    public int pageSize = 20;
    public int pageIndex = 0;
    public int loadGeneration = 0;

    /**
     * 刷新数据的方法
     */
    public void refreshFromStart() {
        // Does nothing while srl_video is null, which is the case before initRefreshView binds it
        // and after the binding's unbind clears it.
        if (srl_video != null) {
            pageIndex = 0;
            srl_video.post(new Runnable() {
                @Override
                public void run() {
                    refreshHelper.startRefresh();
                }
            });
        }

    }

    public void initRefreshView(View view) {
        ButterKnife.bind(this, view);
        srl_video.setColorSchemeColors(getResources().getColor(R.color.green_2b));
        refreshHelper = new SwipeRefreshHelper(srl_video);
        refreshHelper.setPullRefreshListener((SwipeRefreshHelper.PullRefreshListener) this);
        refreshHelper.setRefreshListener((RefreshListener) this);
    }

    /**
     * 获取数据
     */
    abstract protected void loadData();

    /**
     * 展示获取错误
     */
    public void showLoadError() {
        pb_error.setVisibility(View.INVISIBLE);
        rl_error.setVisibility(View.VISIBLE);
        tv_error.setText(act.getResources().getString(R.string.Include_error_text));
        // Tapping the error text shows the progress bar and the loading text and calls loadData
        // again; rl_error is not hidden here.
        tv_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pb_error.setVisibility(View.VISIBLE);
                tv_error.setText(getActivity().getResources().getString(R.string.Include_error_load));
                loadData();
            }
        });
    }

    @Override
    public void onRefresh() {
        //移除尾部正在加载的view
        refreshHelper.setLoadingMore(false);
        loadData();
        if (refreshHelper.isLoadMoreEnabled()) {
            refreshHelper.setLoadMoreEnabled(true);
        } else {
            refreshHelper.setLoadMoreEnabled(false);
        }
        // This last call leaves load-more enabled after every refresh, whatever the branch above
        // set.
        refreshHelper.setLoadMoreEnabled(true);
    }

    @Override
    public void onPullRefresh() {

        //移除尾部正在加载的view
        refreshHelper.setLoadingMore(false);
        pageIndex = 0;
        loadGeneration++;
        loadData();
        // finishRefresh is called right after loadData returns. pageIndex is reset here, while
        // onRefresh leaves that to refreshFromStart.
        refreshHelper.finishRefresh();
    }
}

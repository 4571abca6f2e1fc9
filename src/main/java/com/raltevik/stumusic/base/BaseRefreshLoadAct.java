/*
 * Base for list screens with pull-to-refresh and an error panel. initRefreshView must run after
 * setContentView: it binds the annotated views, then registers this activity as both listeners of
 * a SwipeRefreshHelper. Both kinds of refresh end in the subclass's loadData.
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

public abstract class BaseRefreshLoadAct extends BaseBackAct implements RefreshListener, SwipeRefreshHelper.PullRefreshListener {
    @BindView(R.id.rl_error)
    public RelativeLayout rl_error;
    @BindView(R.id.tv_error)
    public TextView tv_error;
    @BindView(R.id.pb_error)
    public ProgressBar pb_error;
    public int pageSize = 20;
    @BindView(R.id.srl_video)
    public SwipeRefreshLayout srl_video;
    @BindView(R.id.lv_show)
    public ListView lv_show;
    @BindView(R.id.tv_nodata)
    public TextView tv_nodata;
    /**
     * pageIndex goes back to 0 on refreshFromStart and on pull refresh; loadGeneration goes up by
     * one on each pull refresh and nowhere else in this class.
     */
    public int pageIndex = 0;
    public int loadGeneration = 0;
    public SwipeRefreshHelper refreshHelper;

    public void initRefreshView() {
        ButterKnife.bind(this);
        srl_video.setColorSchemeColors(getResources().getColor(R.color.green_2b));
        refreshHelper = new SwipeRefreshHelper(srl_video);
        refreshHelper.setPullRefreshListener((SwipeRefreshHelper.PullRefreshListener) this);
        refreshHelper.setRefreshListener((RefreshListener) this);
    }

    /**
     * 刷新数据的方法
     */
    public void refreshFromStart() {
        pageIndex = 0;
        // startRefresh is posted to the layout's queue, so it runs on the UI thread after the
        // current call returns rather than inside it.
        srl_video.post(new Runnable() {
            @Override
            public void run() {
                refreshHelper.startRefresh();
            }
        });
    }

    /**
     * 获取数据
     */
    abstract protected void loadData();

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
    }

    @Override
    public void onPullRefresh() {
        //移除尾部正在加载的view
        refreshHelper.setLoadingMore(false);
        pageIndex = 0;
        loadGeneration++;
        loadData();
        // finishRefresh is called right after loadData returns.
        refreshHelper.finishRefresh();
    }

    /**
     * 展示获取错误
     */
    public void showLoadError() {
        // Tapping the error text shows the progress bar and the loading text and calls loadData
        // again; this class never hides rl_error.
        pb_error.setVisibility(View.INVISIBLE);
        rl_error.setVisibility(View.VISIBLE);
        tv_error.setText(getResources().getString(R.string.Include_error_text));
        tv_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pb_error.setVisibility(View.VISIBLE);
                tv_error.setText(getResources().getString(R.string.Include_error_load));
                loadData();
            }
        });
    }
}

/*
 * Lists the signed-in user's shares in a paged pull-to-refresh list and lets them delete shares or
 * open one in detail. The refresh view calls onLoad with start and size strings for each page, and
 * the request sends the session id together with fixed channelType "2" and userType "1". A delete
 * asks for confirmation, posts the share id, then reloads from the start. Opening a row starts
 * StudyCircleInfoAct for result code 3 and remembers the row, so an edited share returned as
 * "shareinfo" can replace that row in place.
 */
package com.raltevik.stumusic.ui.studycircle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.Share;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ListCallback;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.ui.studycircle.adapter.ShareListAdapter;
import com.raltevik.stumusic.view.dialog.DialogClickListener;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;

import java.util.List;

/**
 * 班级分享
 */
public class MyShareAct extends BaseBackAct implements BaseRefreshView.BaseRefreshViewListener {
    /**
     * Holds the loaded rows and drives paging by calling back into onLoad.
     */
    @BindView(R.id.bfv_recycle)
    BaseRefreshView<Share> refreshView;

    private ShareListAdapter adapter;
    private void setupViews() {
        ButterKnife.bind(this);

        adapter = new ShareListAdapter(this, 2);
        refreshView.setAdapter(adapter);
        refreshView.setBaseRefreshViewListener(this);
        refreshView.setNoDataHint("暂无班级分享");
        // Called after the listener is set, so the first load has a listener to go through.
        refreshView.onRefresh();

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Captured as final so the dialog and request callbacks delete the row that was
                // tapped, not one looked up later.
                final Share share = (Share) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.ib_share_delete:
                        bd.showConfirmDialog("是否删除该分享?", new DialogClickListener() {
                            @Override
                            public void onDialogClick(View view) {
                                // The share is removed on the server; on success the list reloads
                                // rather than removing the row locally, and no failure handler is
                                // passed.
                                new ApiClient(MyShareAct.this, "https://app.example/api/share/shareDelete.do")
                                        .addParam("sessionId", ((MyApp)getApplication()).getSessionId())
                                        .addParam("shareId", share.getId())
                                        .requestObject(new ObjectCallback<JSONObject>() {
                                            @Override
                                            public void onSuccess(JSONObject result) {
                                                bd.showShortToast("删除分享成功");
                                                refreshView.onRefresh();
                                            }
                                        }, null);
                            }
                        });
                        break;
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored for onActivityResult, which writes the returned share back at this index.
                clickedPosition = position;
                Share share = (Share) adapter.getData().get(position);
                Intent intent = new Intent(MyShareAct.this, StudyCircleInfoAct.class);

                Bundle bundle = new Bundle();
                bundle.putSerializable("share", share);
                intent.putExtras(bundle);

                // Request code 3 is the one onActivityResult checks for.
                startActivityForResult(intent, 3);
            }
        });
    }

    @Override
    public void onLoad(String size, String start, Boolean fromStart) {
        new ApiClient(this, "https://app.example/api/share/myShareList.do")
                .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                .addParam("start", start)
                .addParam("size", size)
                .addParam("channelType", "2")
                .addParam("userType", "1")
                .requestList(new ListCallback<Share>() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        refreshView.showLoadError();
                    }

                    @Override
                    public void onSuccess(List<Share> result) {
                        refreshView.showData(result);
                    }
                }, new ApiClient.ResultListener() {
                    @Override
                    public void onResult(int resultCode, String resultMsg) {
                        bd.showLongToast(resultMsg);
                        refreshView.showLoadError();
                    }
                }, null);
    }

    /**
     * Index of the row last opened for detail, used only when that screen returns.
     */
    private int clickedPosition;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from request 3 carries a share to put back; any other result leaves
        // the list as it is.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            Share share = (Share) data.getSerializableExtra("shareinfo");
            // Replaces the row in the refresh view's own list and then redraws through the
            // adapter.
            refreshView.getDataList().set(clickedPosition, share);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_base_refresh);

        setupMenu(-1);
        setTitleText("我的分享");

        setupViews();
    }
}

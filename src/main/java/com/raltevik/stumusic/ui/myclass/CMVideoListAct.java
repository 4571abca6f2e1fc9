/*
 * Paged list of tutorial videos for one class or organization, identified by the cmID and type
 * extras. initViews attaches the adapter, sets the title and empty-state text by type, registers
 * this screen as the load listener and triggers the first refresh. Page requests then arrive in
 * onLoad with start and size. Tapping a row remembers its position and opens CMVideoInfoAct for a
 * result; the returned item replaces that row, and only that row is redrawn.
 */
package com.raltevik.stumusic.ui.myclass;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.bean.CMVideoList;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ListCallback;
import com.raltevik.stumusic.ui.myclass.adapter.CMVideoListAdapter;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;

import java.util.List;

/**
 * 班级 | 机构 教程列表
 */
public class CMVideoListAct extends BaseBackAct implements BaseQuickAdapter.OnItemClickListener, BaseRefreshView.BaseRefreshViewListener {

    @BindView(R.id.bfv_recycle) BaseRefreshView<CMVideoList> refreshView;
    /**
     * Both values come from the launching intent and are sent with every page request. In the
     * titles, type "1" means class and anything else means organization.
     */
    private String cmId,type;
    /**
     * Index of the row last opened, -1 until a row is tapped. It is used to put the returned item
     * back in the same place.
     */
    private int selectedPosition = -1;
    private void initViews() {
        ButterKnife.bind(this);
        CMVideoListAdapter mAdapter = new CMVideoListAdapter(this);
        refreshView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        if("1".equals(type)){
            setTitleText("班级教程");
            refreshView.showNoData(R.drawable.ic_tutorial_no_data, "还没有上传过视频教程到班级");
        }else{
            setTitleText("机构教程");
            refreshView.showNoData(R.drawable.ic_tutorial_no_data, "还没有上传过视频教程到机构");
        }
        refreshView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        refreshView.setBaseRefreshViewListener(this);
        refreshView.onRefresh();
    }

    /**
     * start and size are forwarded as they arrive, so this method does no paging arithmetic of its
     * own.
     */
    @Override
    public void onLoad(final String size, String start, Boolean isPullUpRefresh) {
        new ApiClient(this, "https://api.example/api/teaClasses/classesVideoList.do")
                .addParam("sessionId", bd.getSessionId())
                .addParam("start", start)
                .addParam("size", size)
                .addParam("classesId", cmId)
                .addParam("type", type)
                .requestList(new ListCallback<CMVideoList>() {
                    @Override
                    public void onFailure(Throwable t) {
                        refreshView.showLoadError();
                    }

                    @Override
                    public void onSuccess(List<CMVideoList> lists) {
                        // The received list is handed to showData as it is, an empty list
                        // included.
                        refreshView.showData(lists);
                    }
                }, new ApiClient.ResultListener() {
                    // This listener shows the server message and then the same error state that
                    // onFailure shows.
                    @Override
                    public void onResult(int result, String msg) {
                        bd.showLongToast(msg);
                        refreshView.showLoadError();
                    }
                }, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the one used in onItemClick. Any other request code or result
        // leaves the list unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                CMVideoList cmVideoList = (CMVideoList) bundle.getSerializable("CMVideo_Data");
                if (cmVideoList != null && selectedPosition != -1) {
                    // The item is replaced in the list that refreshView holds, and a single
                    // position is notified. For example, opening row 3 and returning updates only
                    // row 3.
                    refreshView.getDataList().set(selectedPosition, cmVideoList);
                    refreshView.getAdapter().notifyItemChanged(selectedPosition);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_base_refresh);
        Bundle bundle = getIntent().getExtras();
        // A missing bundle, cmID or type only shows a toast, and the list is never built.
        if (bundle == null) {
            bd.showToast(getString(R.string.act_bundle_error));
        } else {
            cmId = bundle.getString("cmID");
            type = bundle.getString("type");
            if (TextUtils.isEmpty(cmId) || TextUtils.isEmpty(type)) {
                bd.showToast(getString(R.string.act_bundle_error));
            } else {
                createToolbar();
                initViews();
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A null item is skipped, so no detail screen opens and selectedPosition keeps its old
        // value.
        CMVideoList cmVideoList = (CMVideoList) adapter.getData().get(position);
        if(cmVideoList!=null){
            Bundle bundle = new Bundle();
            bundle.putSerializable("CMVideo_Data", cmVideoList);
            selectedPosition = position;
            bd.startActivityForResult(CMVideoInfoAct.class,1,bundle);
        }
    }
}

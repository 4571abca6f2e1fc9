/*
 * Shows the nearby channel of shares with delete and detail flows. It builds its refresh view in
 * code and returns it directly as the fragment's root. Each load requests channelType "1" with the
 * device location and has no class picker. A tapped row's index is stored in position, and the
 * share returned from the detail screen under request code 3 replaces that row.
 */
package com.raltevik.stumusic.ui.studycircle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseAct;
import com.raltevik.stumusic.base.BaseFragment;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.Share;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ListCallback;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.ui.fragment.StudyCircleFragment;
import com.raltevik.stumusic.ui.studycircle.StudyCircleInfoAct;
import com.raltevik.stumusic.ui.studycircle.adapter.ShareListAdapter;
import com.raltevik.stumusic.view.dialog.DialogClickListener;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;

import java.util.List;

public class NearCircleFragment extends BaseFragment implements BaseRefreshView.BaseRefreshViewListener{
    private StudyCircleFragment.OnCircleRefreshListener callback;
    /**
     * Never reassigned here, so every load sends an empty classesId.
     */
    private String classId = "";
    int position = 0;
    private ShareListAdapter adapter;
    private BaseRefreshView<Share> refreshView;

    public void setCallback(StudyCircleFragment.OnCircleRefreshListener callback){
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Created in code, so there is no layout inflation or view binding for this fragment.
        refreshView = new BaseRefreshView<>(getActivity());
        adapter = new ShareListAdapter(getActivity(), 1);
        refreshView.setAdapter(adapter);
        refreshView.setBaseRefreshViewListener(this);
        refreshView.setNoDataHint("暂无附近分享");
        // Starts the first load once the adapter and listener are attached.
        refreshView.onRefresh();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Captured as final so the delete callback acts on the share that was tapped.
                final Share item = (Share) adapter.getData().get(position);
                if (view.getId() == R.id.ib_share_delete) {
                    // Deletes only after confirmation; on success it reloads the list and lets the
                    // parent circle refresh through the optional callback.
                    bd.showConfirmDialog("是否删除该分享?", new DialogClickListener() {
                        @Override
                        public void onDialogClick(View v) {
                            new ApiClient(getActivity(), "https://app-server.example/api/share/shareDelete.do")
                                    .addParam("sessionId", ((MyApp) getActivity().getApplication()).getSessionId())
                                    .addParam("shareId", item.getId())
                                    .requestObject(new ObjectCallback<JSONObject>() {
                                        @Override
                                        public void onSuccess(JSONObject object) {
                                            bd.showShortToast("删除分享成功");
                                            refreshView.onRefresh();
                                            if(callback != null){
                                                callback.refreshCircle();
                                            }
                                        }
                                    }, null);
                        }
                    });
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Kept for onActivityResult, which replaces the row at this index.
                NearCircleFragment.this.position = position;
                Share s = (Share) adapter.getData().get(position);
                Intent i1 = new Intent(getActivity(),
                        StudyCircleInfoAct.class);
                Bundle b1 = new Bundle();
                b1.putSerializable("share", s);
                i1.putExtras(b1);
                // Request code 3 matches the check in onActivityResult.
                startActivityForResult(i1, 3);
            }
        });
        return refreshView;
    }

    @Override
    public void onLoad(String size, String start, Boolean fromStart) {
        new ApiClient(getActivity(), "https://app-server.example/api/share/shareList.do")
                .addParam("sessionId", ((MyApp) getActivity().getApplication()).getSessionId())
                .addParam("start", start).addParam("size", size)
                .addParam("channelType", "1").addParam("userType", "1").addParam("classesId", classId)
                .addParam("crood", (((BaseAct) getActivity()).getLocation() == null ? "" : ((BaseAct) getActivity()).getLocation().getLongitude()) + ","
                        + (((BaseAct) getActivity()).getLocation() == null ? "" : ((BaseAct) getActivity()).getLocation().getLatitude()))
                .requestList(new ListCallback<Share>() {

                    @Override
                    public void onFailure(Throwable tx) {
                        refreshView.showLoadError();
                    }

                    @Override
                    public void onSuccess(List<Share> result) {
                        // No hint reset is needed, because onResult here never changes the hint.
                        refreshView.showData(result);
                    }
                }, new ApiClient.ResultListener() {

                    @Override
                    public void onResult(int code, String desc) {
                        // Every non-success code shows the server's message in a toast plus the
                        // load error. BUSINESSRROR is not treated as an empty list here.
                        bd.showToast(desc);
                        refreshView.showLoadError();
                    }
                }, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            Share cur = (Share) data
                    .getSerializableExtra("shareinfo");
            // Skips the update when the list is empty, where set would throw
            // IndexOutOfBoundsException; a non-empty list still needs position to be in range.
            if(refreshView.getDataList().size() != 0){
                refreshView.getDataList().set(position, cur);
                adapter.notifyDataSetChanged();
            }
        }
    }
}

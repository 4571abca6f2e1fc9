/*
 * Lists one class's homework requested with status "0", in pages, and reloads whenever the
 * REFRESH_UNDONE local broadcast arrives. The receiver is registered in onCreate and removed in
 * onDestroy, and onCreateView reads the arguments before the first refresh. loadData handles
 * replies like the other list fragments do, and it also shows the server's message in a dialog for
 * business exceptions. A tap opens the submit screen only when the item's endTime is not negative.
 */
package com.raltevik.stumusic.ui.myclass.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseHomeworkCourseFragment;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.Action;
import com.raltevik.stumusic.bean.AllClasses;
import com.raltevik.stumusic.bean.Homeworklist;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ListCallback;
import com.raltevik.stumusic.http.SystemEnum;
import com.raltevik.stumusic.ui.myclass.UndoneHomeworkAct;
import com.raltevik.stumusic.ui.myclass.adapter.HomeworkListAdapter;
import com.raltevik.stumusic.view.dialog.DialogClickListener;

import java.util.ArrayList;
import java.util.List;

public class UndoneCourseFragment extends BaseHomeworkCourseFragment implements AdapterView.OnItemClickListener {
    HomeworkListAdapter adapter;
    List<Homeworklist> homeworkList = new ArrayList<>();
    String classId;
    private int type=3;
    /**
     * Created and registered in onCreate and unregistered in onDestroy; keep the two calls paired
     * so the receiver is not left registered after the fragment is gone.
     */
    private RefreshReceiver refreshReceiver;
    @Override
    public void initRefreshView(View v) {
        super.initRefreshView(v);
        tv_nodata.setText("暂无未完成作业");
        lv_show.setDivider(getResources().getDrawable(R.color.white_ef));
        lv_show.setDividerHeight(1);
        lv_show.setOnItemClickListener(this);
        refreshFromStart();
    }

    @Override
    public void setClasses(AllClasses mClasses) {
        classId=mClasses.getId();
        // An empty type yields 3; a non-empty one must be numeric, because Integer.valueOf throws
        // on anything else.
        type=TextUtils.isEmpty(mClasses.getType())?3:Integer.valueOf(mClasses.getType());
        // Returning to offset 0 lets the next reply replace the previous class's list.
        pageIndex=0;
        refreshFromStart();
    }

    @Override
    protected void loadData() {
        // Replies whose captured generation no longer matches loadGeneration are discarded by both
        // callbacks, so an older request cannot overwrite a newer list.
        final int generation = loadGeneration;
        new ApiClient(getActivity(), "https://app.example/api/homework/stuHomeworkList.do")
                .addParam("sessionId",((MyApp)act.getApplication()).getSessionId())
                .addParam("classesId",classId)
                .addParam("status","0")
                .addParam("type",type+"")

                .addParam("start",pageIndex+"")
                .addParam("size",pageSize+"")
                .requestList(new ListCallback<Homeworklist>() {
                    @Override
                    public void onFailure(Throwable t) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        showLoadError();
                    }

                    @Override
                    public void onSuccess(List<Homeworklist> homeworks) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        rl_error.setVisibility(View.GONE);
                        tv_nodata.setVisibility(View.GONE);
                        // Tested before the offset moves, so only the first page's reply clears
                        // homeworkList and shows the empty text when nothing came back.
                        if (pageIndex==0){
                            homeworkList.clear();
                            if (homeworks.size()==0){
                                tv_nodata.setVisibility(View.VISIBLE);
                            }
                        }

                        // A full page advances the start offset and keeps load-more enabled. With
                        // a page size of 10, replies of 10 and then 7 items request starts of 0
                        // and then 10, after which load-more is disabled.
                        if (homeworks.size()==pageSize){
                            pageIndex+=pageSize;
                            refreshHelper.setLoadMoreEnabled(true);
                        }else {
                            refreshHelper.setLoadMoreEnabled(false);
                        }
                        if (homeworks.size()!=0){
                            homeworkList.addAll(homeworks);
                        }

                        if (adapter==null){
                            adapter = new HomeworkListAdapter(getActivity(), homeworkList);
                            lv_show.setAdapter(adapter);
                        }else {
                            // A recreated list view may lack the surviving adapter, so it is
                            // attached again before notifying.
                            if (lv_show.getAdapter()==null){
                                lv_show.setAdapter(adapter);
                            }
                            adapter.notifyDataSetChanged();
                        }

                    }
                }, new ApiClient.ResultListener() {
                    @Override
                    public void onResult(int code, String message) {
                        // A business exception shows the server's message in a dialog whose button
                        // only dismisses it; other result codes do nothing here.
                        if (code==SystemEnum.ResultCode.BUSINESSEXCEPTION.getVal()){
                           bd.showMidDialog(message, new DialogClickListener() {
                               @Override
                               public void onDialogClick(View view) {
                                   bd.dismissDialog();
                               }
                           });
                        }
                    }
                }
                ,null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than onCreateView, so refresh broadcasts are received for
        // the fragment's whole life up to onDestroy.
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(Action.REFRESH_UNDONE);
        refreshReceiver=new RefreshReceiver();
        MyApp.getLocalBroadcastManager().registerReceiver(refreshReceiver,intentFilter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses its own layout; the arguments are read first because initRefreshView starts the
        // refresh that sends classId and type.
        View v = inflater.inflate(R.layout.fragment_undone_list, container, false);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            classId = bundle.getString("classid");
            type=bundle.getInt("type",3);
        }
        initRefreshView(v);
        return v;
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so the receiver stops calling refreshFromStart once
        // the fragment is being destroyed.
        MyApp.getLocalBroadcastManager().unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // endTime must parse as an integer, or parseInt throws. Only a non-negative value opens
        // the submit screen, which receives the id, endTime and type as strings rather than the
        // whole item.
        if (Integer.parseInt(homeworkList.get(i).getEndTime()) < 0) {//已经过期
            bd.showToast("已过期，无法再提交了");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("homeworkid", homeworkList.get(i).getId());
            bundle.putString("time", homeworkList.get(i).getEndTime());
            bundle.putString("homeworktype",homeworkList.get(i).getType());
            bd.startActivity(UndoneHomeworkAct.class, bundle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each matching broadcast reloads from the start, and the reply then replaces the
            // shown list.
            if (intent.getAction().equals(Action.REFRESH_UNDONE)){
                refreshFromStart();
            }
        }
    }
}

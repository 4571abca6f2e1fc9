/*
 * Shows one class's homework list requested with status "1", pages through it and opens a detail
 * screen when an item is tapped. onCreateView reads the class id and type from the arguments, then
 * calls initRefreshView, which sets up the list and calls refreshFromStart. setClasses switches to
 * another class and refreshes from the start. loadData sends the request. Its success callback
 * either replaces or extends homeworkList, which the one HomeworkListAdapter shares, and turns
 * load-more on or off.
 */
package com.raltevik.stumusic.ui.myclass.fragment;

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
import com.raltevik.stumusic.bean.AllClasses;
import com.raltevik.stumusic.bean.Homeworklist;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ListCallback;
import com.raltevik.stumusic.http.SystemEnum;
import com.raltevik.stumusic.ui.myclass.CompleteHomeworkAct;
import com.raltevik.stumusic.ui.myclass.adapter.HomeworkListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CompletedCourseFragment extends BaseHomeworkCourseFragment implements AdapterView.OnItemClickListener {
    /**
     * Created on the first successful load and then reused; it wraps homeworkList itself, so
     * changes made to that list appear after notifyDataSetChanged.
     */
    HomeworkListAdapter adapter;
    List<Homeworklist> homeworkList=new ArrayList<>();
    String classId;
    /**
     * Sent as the "type" parameter; it stays 3 when neither the arguments nor the chosen class
     * supply a value.
     */
    private int type=3;
    @Override
    public void initRefreshView(View v) {
        super.initRefreshView(v);
        tv_nodata.setText("暂无已完成作业");
        lv_show.setDivider(getResources().getDrawable(R.color.white_ef));
        lv_show.setDividerHeight(1);
        lv_show.setOnItemClickListener(this);
        refreshFromStart();
    }

    @Override
    public void setClasses(AllClasses mClasses) {
        classId=mClasses.getId();
        // An empty type maps to 3; a non-empty one must parse as an integer, because
        // Integer.valueOf throws otherwise.
        type=TextUtils.isEmpty(mClasses.getType())?3:Integer.valueOf(mClasses.getType());
        // Resetting the offset makes the next reply clear the list instead of appending to the
        // previous class's items.
        pageIndex=0;
        refreshFromStart();
    }

    @Override
    protected void loadData() {
        // Captured so both callbacks can drop a reply if loadGeneration has changed since this
        // request was sent, which stops a stale response from overwriting newer data.
        final int generation = loadGeneration;
        new ApiClient(getActivity(), "https://app.example/api/homework/stuHomeworkList.do")
                .addParam("sessionId",((MyApp)act.getApplication()).getSessionId())
                .addParam("classesId",classId)
                .addParam("status","1")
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
                        // Checked before pageIndex is advanced below, so only the reply to the
                        // first page clears the old items; an empty first page shows the no-data
                        // text.
                        if (pageIndex==0){
                            homeworkList.clear();
                            if (homeworks.size()==0){
                                tv_nodata.setVisibility(View.VISIBLE);
                            }
                        }

                        // Only a full page suggests more data. With a page size of 10, a reply of
                        // 10 items moves the next start from 0 to 10 and keeps load-more on, while
                        // a reply of 4 leaves the offset alone and turns load-more off.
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
                            // The adapter can outlive the list view, so a newly inflated view gets
                            // the adapter attached again before the refresh.
                            if (lv_show.getAdapter()==null){
                                lv_show.setAdapter(adapter);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new ApiClient.ResultListener() {
                    @Override
                    public void onResult(int code, String message) {
                        if (code==SystemEnum.ResultCode.BUSINESSEXCEPTION.getVal()){
                        }
                    }
                },null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.common_xlist,container,false);
        // The arguments are read before initRefreshView because that call starts the first
        // refresh, and that request sends classId and type.
        if (getArguments()!=null){
            Bundle bundle=getArguments();
            classId=bundle.getString("classid");
            type=bundle.getInt("type",3);
        }
        initRefreshView(v);
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Bundle bundle = new Bundle();
        // Position i indexes homeworkList directly, the same list the adapter shows; the whole
        // item goes to the detail screen as a Serializable.
        bundle.putSerializable("homeworklist", homeworkList.get(i));
        bd.startActivity(CompleteHomeworkAct.class, bundle);
    }
}

/*
 * Lists one class's homework requested with status "2", in pages, and opens a detail screen for a
 * tapped item. The arguments or setClasses supply classId and type, and refreshFromStart is then
 * called. loadData's success callback rebuilds homeworkList on the first page and appends to it on
 * later pages, then updates the shared adapter. No result listener is passed, so only the success
 * and failure callbacks react to the outcome.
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
import com.raltevik.stumusic.ui.myclass.GradedHomeworkAct;
import com.raltevik.stumusic.ui.myclass.adapter.HomeworkListAdapter;

import java.util.ArrayList;
import java.util.List;

public class GradedCourseFragment extends BaseHomeworkCourseFragment implements AdapterView.OnItemClickListener {
    /**
     * Built once around homeworkList and reused, so every load only mutates that list and notifies
     * the adapter.
     */
    HomeworkListAdapter adapter;
    List<Homeworklist> homeworkList=new ArrayList<>();
    String classId;
    /**
     * Defaults to 3 and is sent as the "type" request parameter.
     */
    private int type=3;

    @Override
    public void initRefreshView(View v) {
        super.initRefreshView(v);
        tv_nodata.setText("暂无已批改作业");
        lv_show.setDivider(getResources().getDrawable(R.color.white_ef));
        lv_show.setDividerHeight(1);
        lv_show.setOnItemClickListener(this);
        refreshFromStart();
    }

    @Override
    public void setClasses(AllClasses mClasses) {
        classId=mClasses.getId();
        // Falls back to 3 for an empty type; any other value has to be an integer string or
        // Integer.valueOf throws.
        type=TextUtils.isEmpty(mClasses.getType())?3:Integer.valueOf(mClasses.getType());
        // With the offset back at 0, the coming reply clears the old class's entries instead of
        // adding to them.
        pageIndex=0;
        refreshFromStart();
    }

    @Override
    protected void loadData() {
        // Both callbacks compare this with the current loadGeneration and ignore replies that
        // belong to a superseded request.
        final int generation = loadGeneration;
        new ApiClient(getActivity(), "https://app.example/api/homework/stuHomeworkList.do")
                .addParam("sessionId",((MyApp)act.getApplication()).getSessionId())
                .addParam("classesId",classId)
                .addParam("status","2")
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
                        // The clear happens while pageIndex is still 0; moving the increment above
                        // this check would stop first-page replies from replacing old items.
                        if (pageIndex==0){
                            homeworkList.clear();
                            if (homeworks.size()==0){
                                tv_nodata.setVisibility(View.VISIBLE);
                            }
                        }

                        // A full page keeps paging open. For a page size of 10, replies of 10 and
                        // then 3 items give start offsets of 0 and then 10, and load-more is
                        // switched off after the second reply.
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
                        }
                        else {
                            // Covers a list view that was recreated while the adapter survived, so
                            // the view gets the adapter attached again.
                            if (lv_show.getAdapter()==null){
                                lv_show.setAdapter(adapter);
                            }
                            adapter.notifyDataSetChanged();
                        }


                    }
                },null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.common_xlist,container,false);
        if (getArguments()!=null){
            Bundle bundle=getArguments();
            // These values are set before initRefreshView triggers the first load that uses them.
            classId=bundle.getString("classid");
            type=bundle.getInt("type",3);
        }
        initRefreshView(v);
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Bundle bundle = new Bundle();
        // Position i maps straight into homeworkList, whose item is passed whole to the
        // graded-homework screen.
        bundle.putSerializable("homeworklist", homeworkList.get(i));
        bd.startActivity(GradedHomeworkAct.class, bundle);
    }
}

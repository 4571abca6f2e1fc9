/*
 * Lists the classes (VideoType) of one major, which arrives as the "type" extra. Paging state, the
 * refresh helper, lv_show and the placeholder views come from BaseRefreshLoadAct. loadData sends
 * the major id with pageIndex as the start offset. Like VideoMaterialsAct, it drops replies whose
 * captured loadGeneration is stale. A tap opens GradeListAct with the chosen VideoType under
 * "video".
 */
package com.raltevik.stumusic.ui.materials;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseRefreshLoadAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.MajorList;
import com.raltevik.stumusic.bean.VideoType;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ListCallback;
import com.raltevik.stumusic.ui.materials.adapter.VideoTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class VideoTypeAct extends BaseRefreshLoadAct implements AdapterView.OnItemClickListener {
    MajorList major;
    List<VideoType> videoTypes = new ArrayList<>();
    VideoTypeAdapter adapter;

    /**
     * The no-data text is set before refreshFromStart, so an empty first page shows this message.
     */
    @Override
    public void initRefreshView() {
        super.initRefreshView();
        tv_nodata.setText("暂无内容");
        refreshFromStart();
    }


    @Override
    protected void loadData() {
        // Captured per request; the callbacks below compare it with the current value so that
        // replies started before a newer refresh are ignored.
        final int generation = loadGeneration;
        new ApiClient(this, "https://server.example/api/teaching/classList.do")
                .addParam("majorId", major.getId())
                .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                .addParam("start", pageIndex + "")
                .addParam("size", pageSize + "")
                .requestList(new ListCallback<VideoType>() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        showLoadError();
                    }

                    @Override
                    public void onSuccess(List list) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        tv_nodata.setVisibility(View.GONE);
                        rl_error.setVisibility(View.GONE);
                        // pageIndex 0 means a reload: previous rows are dropped, and an empty
                        // reply shows the no-data text.
                        if (pageIndex == 0) {
                            videoTypes.clear();
                            if (list.size() == 0) {
                                tv_nodata.setVisibility(View.VISIBLE);
                            }
                        }
                        // pageIndex is an offset, not a page number: with pageSize 8, a full page
                        // of 8 rows at 0 moves it to 8. Only a reply of exactly pageSize rows
                        // enables load-more.
                        if (list.size() == pageSize) {
                            pageIndex += pageSize;
                            refreshHelper.setLoadMoreEnabled(true);
                        } else {
                            refreshHelper.setLoadMoreEnabled(false);
                        }
                        if (list.size() != 0) {
                            videoTypes.addAll(list);
                        }
                       // The adapter is created on the first accepted reply and shares videoTypes,
                       // which is only cleared and appended in place.
                       if (adapter==null){
                           adapter=new VideoTypeAdapter(VideoTypeAct.this,videoTypes);
                           lv_show.setAdapter(adapter);
                       }else {
                           adapter.notifyDataSetChanged();
                       }
                        if (lv_show.getOnItemClickListener()==null){
                            lv_show.setOnItemClickListener(VideoTypeAct.this);
                        }
                    }
                }, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_common_list);
        setupMenu(-1);
        // The activity must be started with extras holding a MajorList under "type". It is
        // assigned before initRefreshView, because loadData reads major.getId().
        major = (MajorList) getIntent().getExtras().getSerializable("type");
        setTitleText(major.getMajorName());
        initRefreshView();
    }

    /**
     * position indexes videoTypes directly; the chosen VideoType is passed as a Serializable under
     * "video".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle=new Bundle();
        bundle.putSerializable("video",videoTypes.get(position));
        bd.startActivity(GradeListAct.class,bundle);
    }
}

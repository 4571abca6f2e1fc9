/*
 * Shows a course category's grades in a left list and the selected grade's pieces in a paged right
 * list; tapping a piece opens PlayVideoAct with the grade id, piece id and name. loadGrades fills
 * grades and selects the first one; selectGrade records gradeId, empties the piece list and calls
 * refreshFromStart, and the base class then drives loadData for each page. The values shared
 * across these steps are gradeId, the musics list backing musicAdapter, and the base class's
 * pageIndex, pageSize and loadGeneration; a response whose captured generation no longer matches
 * loadGeneration is ignored.
 */
package com.raltevik.stumusic.ui.materials;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseRefreshLoadAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.GradeList;
import com.raltevik.stumusic.bean.MusicList;
import com.raltevik.stumusic.bean.VideoType;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ListCallback;
import com.raltevik.stumusic.ui.materials.adapter.GradeListAdapter;
import com.raltevik.stumusic.ui.materials.adapter.MusicListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个课程类别的年级(左)和所选年级的曲目(右，分页)；点击曲目播放其视频
 */
public class GradeListAct extends BaseRefreshLoadAct {
    /**
     * Read from the video extra; supplies the title, the classId for the grade request and the
     * image title for both adapters.
     */
    VideoType videoType;
    ListView lv_grade;
    List<GradeList> grades = new ArrayList<>();
    List<MusicList> musics = new ArrayList<>();
    MusicListAdapter musicAdapter;
    /**
     * Null until a grade is selected; loadData uses this to decide whether grades must be fetched
     * first.
     */
    String gradeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_grade_list);
        setupMenu(-1);
        videoType = (VideoType) getIntent().getExtras().getSerializable("video");
        setTitleText(videoType.getClassName());
        initRefreshView();
        tv_nodata.setText("暂无曲目");
        musicAdapter = new MusicListAdapter(this, musics, videoType.getImageTitle());
        lv_show.setAdapter(musicAdapter);
        lv_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MusicList music = musics.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("gradeid", gradeId);
                bundle.putString("musicId", music.getId());
                bundle.putString("title", music.getMusicName());
                bd.startActivity(PlayVideoAct.class, bundle);
            }
        });
        lv_grade = (ListView) findViewById(R.id.lv_grade);
        // GradeListAdapter is given the grades list, so loadGrades refreshes it by changing grades
        // and calling notifyDataSetChanged.
        lv_grade.setAdapter(new GradeListAdapter(this, grades, videoType.getImageTitle()));
        lv_grade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectGrade(position);
            }
        });
        loadGrades();
    }

    private void loadGrades() {
        new ApiClient(this, "https://server.example/api/teaching/gradeList.do")
                .addParam("classId", videoType.getId())
                .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                .requestList(new ListCallback<GradeList>() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        showLoadError();
                    }

                    @Override
                    public void onSuccess(List<GradeList> list) {
                        grades.clear();
                        grades.addAll(list);
                        ((GradeListAdapter) lv_grade.getAdapter()).notifyDataSetChanged();
                        // With no grades the no-data text shows a grade message instead of
                        // selecting one, and gradeId keeps its previous value.
                        if (grades.isEmpty()) {
                            tv_nodata.setText("暂无年级");
                            tv_nodata.setVisibility(View.VISIBLE);
                        } else {
                            selectGrade(0);
                        }
                    }
                }, null);
    }

    private void selectGrade(int position) {
        // Marks the tapped or first row as checked so the left list shows which grade is current.
        lv_grade.setItemChecked(position, true);
        gradeId = grades.get(position).getId();
        // Old pieces are cleared and redrawn before the new request, so the previous grade's
        // pieces aren't shown while the new grade loads.
        musics.clear();
        musicAdapter.notifyDataSetChanged();
        refreshFromStart();
    }

    @Override
    protected void loadData() {
        // Captured when the request starts; both callbacks compare it with loadGeneration and drop
        // the response if it has changed since.
        final int generation = loadGeneration;
        // 年级未加载成功时(错误重试)先加载年级
        if (gradeId == null) {
            loadGrades();
            return;
        }
        new ApiClient(this, "https://server.example/api/teaching/musicList.do")
                .addParam("gradeId", gradeId)
                .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                .addParam("start", pageIndex + "")
                .addParam("size", pageSize + "")
                .requestList(new ListCallback<MusicList>() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        showLoadError();
                    }

                    @Override
                    public void onSuccess(List<MusicList> list) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        // Both overlays are hidden before deciding whether the first page is
                        // empty.
                        tv_nodata.setVisibility(View.GONE);
                        rl_error.setVisibility(View.GONE);
                        // pageIndex 0 marks the first page, whose results replace the list rather
                        // than being appended.
                        if (pageIndex == 0) {
                            musics.clear();
                            if (list.size() == 0) {
                                tv_nodata.setVisibility(View.VISIBLE);
                            }
                        }
                        // A full page means more may follow: pageIndex is an item offset advanced
                        // by pageSize, e.g. from 0 to 20 if pageSize were 20, and load-more stays
                        // on; a shorter page turns load-more off.
                        if (list.size() == pageSize) {
                            pageIndex += pageSize;
                            refreshHelper.setLoadMoreEnabled(true);
                        } else {
                            refreshHelper.setLoadMoreEnabled(false);
                        }
                        musics.addAll(list);
                        musicAdapter.notifyDataSetChanged();
                    }
                }, null);
    }
}

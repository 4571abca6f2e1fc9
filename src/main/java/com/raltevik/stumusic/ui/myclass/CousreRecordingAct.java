/*
 * Shows a paged list of a class's lesson-time records, headed by the remaining lesson count passed
 * in by the caller. onCreate reads the class id and sets up the refresh views, and every onResume
 * restarts from the first page. Each loadData call fetches one page at offset pageIndex, appends
 * it to records and advances the offset when the page is full. A response is ignored if
 * loadGeneration has changed since its request was sent.
 */
package com.raltevik.stumusic.ui.myclass;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseRefreshLoadAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.StuTimesRecord;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ListCallback;
import com.raltevik.stumusic.ui.myclass.adapter.StuTimesRecordAdapter;

import java.util.ArrayList;
import java.util.List;

public class CousreRecordingAct extends BaseRefreshLoadAct {
    @BindView(R.id.tv_course)
    TextView tv_course;
    /**
     * The adapter is built on this same list instance, so it is cleared and appended in place and
     * never replaced.
     */
    List<StuTimesRecord> records = new ArrayList<>();
    StuTimesRecordAdapter adapter;

    String classId;


    @Override
    protected void loadData() {
        // Snapshots loadGeneration so both callbacks can tell whether a newer load started while
        // this request was in flight.
        final int generation = loadGeneration;
        new ApiClient(this, "https://app.example/api/stuClasses/stuTimesRecord.do")
                .addParam("sessionId", ((MyApp) getApplication()).getSessionId()).
                addParam("classesId", classId).
                addParam("start",pageIndex+"").
                addParam("size",pageSize+"").
                requestList(new ListCallback<StuTimesRecord>() {
                    @Override
                    public void onSuccess(List<StuTimesRecord> list1) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        tv_nodata.setVisibility(View.GONE);
                        rl_error.setVisibility(View.GONE);
                        // On the first page, old rows are dropped before the new page is added; an
                        // empty first page shows the no-data hint.
                        if (pageIndex == 0) {
                            records.clear();
                            if (list1.size() == 0) {
                                tv_nodata.setVisibility(View.VISIBLE);
                            }
                        }
                        // A full page means more records may follow
                        if (list1.size() == pageSize) {
                            // pageIndex is a row offset, not a page number: with pageSize 10 it
                            // goes 0, 10, 20, and it is sent as "start".
                            pageIndex += pageSize;
                            refreshHelper.setLoadMoreEnabled(true);
                        } else {
                            refreshHelper.setLoadMoreEnabled(false);
                        }

                        if (list1.size() != 0) {
                            records.addAll(list1);
                        }
                        // The adapter is created on the first successful load only; later pages
                        // just notify it, because it already holds records.
                        if (adapter == null) {
                            adapter = new StuTimesRecordAdapter(CousreRecordingAct.this,records);
                            lv_show.setAdapter(adapter);
                        }else {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        showLoadError();

                    }
                }, null);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_course_recording);
        createToolbar();
        setTitleText("课时记录");
        // The launching intent must carry extras, since getExtras() is dereferenced directly here.
        classId=getIntent().getExtras().getString("classid");


        initRefreshView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the first page every time the screen comes back to the front, not only when
        // it is first created.
        refreshFromStart();
    }

    @Override
    public void initRefreshView() {
        super.initRefreshView();
        // Bundle.getInt returns 0 when "classTimes" is absent, so the label then reads zero
        // lessons.
        tv_course.setText("当前剩余课时："+getIntent().getExtras().getInt("classTimes")+"节");
        tv_nodata.setText("暂无课时记录");
    }
}

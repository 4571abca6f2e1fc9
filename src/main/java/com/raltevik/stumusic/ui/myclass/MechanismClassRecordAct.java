/*
 * Shows a refreshable list of sign-in records for one school and purchased subject, both passed in
 * the launch extras. initViews binds the list view, installs the adapter and registers this
 * activity as the load listener, then asks the list to refresh. onLoad requests the records and
 * hands either the data or an error state back to the list.
 */
package com.raltevik.stumusic.ui.myclass;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.MechanismClassRecord;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ListCallback;
import com.raltevik.stumusic.ui.myclass.adapter.MechanismClassRecordAdapter;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;

import java.util.List;

/**
 * 签到记录列表
 */
public class MechanismClassRecordAct extends BaseBackAct implements BaseRefreshView.BaseRefreshViewListener {
    @BindView(R.id.bfv_recycle)
    BaseRefreshView<MechanismClassRecord> refreshView;

    private String schoolId = "";                //机构id
    private String subjectId = "";              //购买项目id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_base_refresh);
        setupMenu(-1);
        setTitleText("签到记录");

        initViews();

    }

    private void initViews() {
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        // getExtras must not be null here. A missing key makes the id null rather than keeping the
        // empty default.
        schoolId = extras.getString("schoolId");
        subjectId = extras.getString("subjectId");

        refreshView.setAdapter(new MechanismClassRecordAdapter(this));
        refreshView.setBaseRefreshViewListener(this);
        refreshView.setNoDataHint("暂无签到记录");
        refreshView.onRefresh();
    }

    @Override
    public void onLoad(String size, String start, Boolean fromStart) {
        // The size, start and fromStart arguments are not sent, so every load asks for the same
        // records, with type fixed at 1.
        new ApiClient(this, "https://app.example/api/syllabus/syllabusSignRecord.do")
                .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                .addParam("schoolId", schoolId)
                .addParam("type", "1")
                .addParam("buySubjectId", subjectId)
                .requestList(new ListCallback<MechanismClassRecord>() {
                    @Override
                    public void onFailure(Throwable e) {
                        refreshView.showLoadError();
                    }

                    @Override
                    public void onSuccess(List<MechanismClassRecord> obj) {
                        refreshView.showData(obj);
                    }
                }, new ApiClient.ResultListener() {
                    // The second listener receives a code and a message. It shows the message as a
                    // toast and puts the list into the same error state as onFailure.
                    @Override
                    public void onResult(int code, String msg) {
                        bd.showToast(msg);
                        refreshView.showLoadError();
                    }
                }, null);
    }
}

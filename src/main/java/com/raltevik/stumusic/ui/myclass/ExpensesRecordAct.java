/*
 * Lists a school's payment bills in a paging refresh view. onCreate needs a non-empty schoolId
 * extra; without it the screen shows an error toast and never builds its toolbar or views. With
 * it, initViews binds the views, installs the adapter and listener, and starts the first refresh.
 * The refresh view then calls onLoad with a page size, start offset and fromStart flag, and each
 * response is handed back to it for display or an error state.
 */
package com.raltevik.stumusic.ui.myclass;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.bean.ClassExpensesRecord;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ListCallback;
import com.raltevik.stumusic.ui.myclass.adapter.ClassExpensesRecordAdapter;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;

import java.util.List;

public class ExpensesRecordAct extends BaseBackAct implements BaseRefreshView.BaseRefreshViewListener {

    @BindView(R.id.bfv_recycle)
    BaseRefreshView<ClassExpensesRecord> refreshView;

    private String schoolId;

    private void initViews() {
        // Binding must come first, since refreshView is null until then.
        ButterKnife.bind(this);
        refreshView.setAdapter(new ClassExpensesRecordAdapter(this));
        refreshView.setBaseRefreshViewListener(this);
        refreshView.setNoDataHint("暂无消费记录");
        // The listener is set before this call, so the first refresh reaches onLoad.
        refreshView.onRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_base_refresh);

        Bundle bundle = getIntent().getExtras();
        // Both checks return before createToolbar and initViews, so an invalid launch leaves an
        // empty screen with only the toast.
        if (bundle == null) {
            bd.showLongToast(getString(R.string.act_bundle_error));
            return;
        }

        schoolId = bundle.getString("schoolId");
        if (TextUtils.isEmpty(schoolId)) {
            bd.showLongToast(getString(R.string.act_bundle_error));
            return;
        }

        createToolbar();
        setTitleText("消费记录");
        initViews();
    }

    @Override
    public void onLoad(String size, String start, Boolean fromStart) {
        // size and start come from the refresh view as strings and are passed through unchanged.
        new ApiClient(this, "https://app.example/api/stuClasses/schoolPayBillList.do")
                .addParam("sessionId", bd.getSessionId())
                .addParam("schoolId", schoolId)
                .addParam("start", start)
                .addParam("size", size)
                .requestList(new ListCallback<ClassExpensesRecord>() {
                    @Override
                    public void onSuccess(List<ClassExpensesRecord> list) {
                        refreshView.showData(list);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        refreshView.showLoadError();
                    }
                }, new ApiClient.ResultListener() {
                    @Override
                    public void onResult(int code, String message) {
                        bd.showToast(message);
                        refreshView.showLoadError();
                    }
                }, null);
    }
}

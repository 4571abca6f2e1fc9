/*
 * Shows all exercise levels from one unpaged request and routes taps on buttons inside each row.
 * The level image opens MusicianInfoAct with the whole level. The jump-test button acts on the
 * level's pass state. The list reloads on every onResume, so coming back from another screen shows
 * current state. When a load succeeds, the thUserId of the first level is saved if it differs from
 * the stored one. The toolbar menu opens NotesAct.
 */
package com.raltevik.stumusic.ui.studycenter.questionbank;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.bean.ExerLevelList;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ListCallback;
import com.raltevik.stumusic.ui.studycenter.questionbank.adapter.QuestionBankAdapter;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;

import java.util.List;

public class QuestionBankAct extends BaseBackAct implements Toolbar.OnMenuItemClickListener, BaseRefreshView.BaseRefreshViewListener {

    @BindView(R.id.bfv_recycle) BaseRefreshView<ExerLevelList> refreshView;

    private void initViews() {
        ButterKnife.bind(this);
        QuestionBankAdapter adapter = new QuestionBankAdapter(this);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ExerLevelList level = (ExerLevelList) adapter.getData().get(position);
                // Used only by the image branch; the jump branch builds its own bundle.
                Bundle bundle = new Bundle();
                switch (view.getId()) {
                    case R.id.btn_jumping_test:
                        // States 1 and 3 only show a toast. State 2 opens QuestionJumpAct with the
                        // level id under "question_jump". Any other value does nothing.
                        switch (level.getIsPassLevel()) {
                            case 1:
                                bd.showToast("请先跳过上一级测试点");
                                break;
                            case 2:
                                Bundle bundle1 = new Bundle();
                                bundle1.putSerializable("question_jump", level.getLevelId());
                                bd.startActivity(QuestionJumpAct.class, bundle1);
                                break;
                            case 3:
                                bd.showToast("已经跳过该测试点");
                                break;
                        }
                        break;
                    case R.id.rv_image_title:
                        bundle.putSerializable("musician_info", level);
                        bd.startActivity(MusicianInfoAct.class, bundle);
                        break;
                }
            }
        });
        refreshView.setAdapter(adapter);
        refreshView.setBaseRefreshViewListener(this);
        refreshView.setNoDataHint("暂无题库");
        // A page size of Integer.MAX_VALUE, with load-more and pull-to-refresh off, makes the list
        // a single page that loads only through onRefresh in onResume.
        refreshView.pageSize = Integer.MAX_VALUE;
        refreshView.setEnableLoadMore(false);
        refreshView.setEnableRefresh(false);
    }

    @Override
    public void onLoad(String size, String start, Boolean fromStart) {
        // The request carries only the session id, so every call fetches the full level list.
        new ApiClient(this, "http://school.example//api/exer/exerLevelList.do")
                .addParam("sessionId", bd.getSessionId()).requestList(new ListCallback<ExerLevelList>() {
            @Override
            public void onSuccess(List<ExerLevelList> objects) {
                // An empty list skips the id check; otherwise the stored id is replaced only when
                // it differs.
                if (!objects.isEmpty() && !bd.getThUserId().equals(objects.get(0).getThUserId())) {
                    bd.saveThUserId(objects.get(0).getThUserId());
                }
                refreshView.showData(objects);
            }

            @Override
            public void onFailure(Throwable e) {
                refreshView.showLoadError();
            }
        }, new ApiClient.ResultListener() {
            @Override
            public void onResult(int errorCode, String result) {
                bd.showToast(result);
                refreshView.showLoadError();
            }
        }, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_base_refresh);
        setTitleText("乐题慧");
        setupMenu(R.menu.menu_question_notes).setOnMenuItemClickListener(this);
        initViews();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.question_notes) {
            bd.startActivity(NotesAct.class);
        }
        // false is returned even after the notes screen is opened.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also performs the first load, since initViews only configures the refresh view.
        refreshView.onRefresh();
    }
}

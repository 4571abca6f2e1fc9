/*
 * Shows a paged, searchable list of singing music for one class and opens a music's detail screen
 * when a row is tapped. onCreate reads the class id and the title from the intent extras, and
 * closes the screen if there are none; initView binds the views, wires the adapter and this
 * activity as refresh listener into BaseRefreshView, and starts the first load. BaseRefreshView
 * calls onLoad with size and start, which sends the class id and the current searchKeyword to the
 * list service. The Enter key and the search button both store a new keyword and then refresh. A
 * tapped row first fetches that music's details, and SingingInfoAct is started only after a
 * successful, non-null answer.
 */
package com.raltevik.stumusic.ui.singing;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.bean.SingingMusicInfo;
import com.raltevik.stumusic.bean.SingingMusicList;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ListCallback;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.http.SystemEnum;
import com.raltevik.stumusic.ui.ksong.KsongSearchAct;
import com.raltevik.stumusic.ui.singing.adapter.SingingMusicAdapter;
import com.raltevik.stumusic.ui.studycenter.local.LocalWorkAct;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity itself serves as the toolbar-menu, click, row-click and refresh listener; each role
 * is handled by one of the override methods below.
 */
public class SingingMusicListAct extends BaseBackAct implements Toolbar.OnMenuItemClickListener,View.OnClickListener,BaseQuickAdapter.OnItemClickListener,BaseRefreshView.BaseRefreshViewListener {
    @BindView(R.id.ed_singing_music_search)
    EditText edSearch;
    /**
     * Owns paging and the loading, empty and error states; classId and searchKeyword, declared
     * below, are read by onLoad on every page request.
     */
    @BindView(R.id.bfv_recycle)
    BaseRefreshView<SingingMusicList> mBaseRefreshView;
    //搜索
    @BindView(R.id.btn_ib_singing_search)
    ImageButton btn_ib_singing_search;
    //分类id和搜索关键字
    private String classId, searchKeyword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_singing_music_list);
        createToolbar();
        // Items of the attached menu are routed to onMenuItemClick.
        setupMenu(R.menu.menu_local_work).setOnMenuItemClickListener(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no class id to load, so the screen shows a toast and closes
        // instead of building its views.
        if (bundle == null) {
            bd.showToast(getString(R.string.act_bundle_error));
            bd.finishWithAnim();
        } else {
            // May be null when the extra is absent; initView then skips the whole list setup.
            classId = bundle.getString("singing_class_id");
            //设置标题
            setTitleText(bundle.getString("singing_music_title"));
            initView();
        }
    }

    //初始化View
    private void initView() {
        ButterKnife.bind(this);
        // With an empty class id no adapter or refresh listener is set, so no list is ever
        // requested, though the search controls are still wired.
        if (!TextUtils.isEmpty(classId)) {
            SingingMusicAdapter singingMusicAdapter = new SingingMusicAdapter();
            //设置适配器
            mBaseRefreshView.setAdapter(singingMusicAdapter);
            mBaseRefreshView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            // Set before the onRefresh call below, which is what starts the first load through
            // onLoad.
            mBaseRefreshView.setBaseRefreshViewListener(this);
            //开始加载数据
            mBaseRefreshView.onRefresh();
            //曲目item的点击响应事件
            singingMusicAdapter.setOnItemClickListener(this);
        }
        edSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter produces a down and an up event; only the down event runs the search, so
                // one press triggers one refresh.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    //隐藏软键盘
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // The trimmed text replaces the previous keyword; an empty box sends an empty
                    // musicName on the next load.
                    searchKeyword = edSearch.getText().toString().trim();
                    mBaseRefreshView.onRefresh();
                }
                // Returning false lets the EditText go on handling the key itself.
                return false;
            }
        });
        btn_ib_singing_search.setOnClickListener(this);
    }
    //加载曲目列表
    @Override
    public void onLoad(String size, String start, Boolean fromStart) {
        // size and start come from BaseRefreshView. fromStart is not read, so the same request
        // serves both refresh and the next page.
        new ApiClient(this, "https://api.example/api/vocalMusic/musicList.do")
                .addParam("sessionId", bd.getSessionId())
                .addParam("classesId", classId)
                .addParam("size", size)
                .addParam("start", start)
                .addParam("musicName", searchKeyword)
                .requestList(new ListCallback<SingingMusicList>() {
                    // An empty list is passed to showData as is; only a null result leaves the
                    // view untouched.
                    @Override
                    public void onSuccess(List<SingingMusicList> lists) {
                        if (lists != null) {
                            mBaseRefreshView.showData(lists);
                        }

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        mBaseRefreshView.showLoadError();
                    }
                }, new ApiClient.ResultListener() {
                    @Override
                    public void onResult(int status, String msg) {
                        // A business-exception code is treated as "no data": the server's message
                        // becomes the empty hint and an empty list is shown instead of the error
                        // state. Every other code that reaches this listener shows the load error.
                        if (status == SystemEnum.ResultCode.BUSINESSEXCEPTION.getVal()) {
                            //暂无数据
                            mBaseRefreshView.setNoDataHint(msg);
                            mBaseRefreshView.showData(new ArrayList<SingingMusicList>());
                        } else {
                            mBaseRefreshView.showLoadError();
                        }
                    }
                }, null);
    }

    //item的点击事件
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only a non-null item opens the detail screen; its id and name come from the row's own
        // data.
        SingingMusicList singingMusicList = (SingingMusicList) adapter.getItem(position);
        if (singingMusicList != null) {
            openMusicInfo(singingMusicList.getId(), singingMusicList.getMusicName());
        }

    }

    //曲目信息页
    private void openMusicInfo(String musicId, final String title) {
        // An empty id skips the request, so tapping such a row does nothing.
        if (!TextUtils.isEmpty(musicId)) {
            new ApiClient(this, "https://api.example/api/vocalMusic/musicInfo.do")
                    .addParam("sessionId", bd.getSessionId())
                    .addParam("musicId", musicId)
                    .requestObject(new ObjectCallback<SingingMusicInfo>() {
                        @Override
                        public void onSuccess(SingingMusicInfo singingMusicInfo) {
                            // The fetched info travels as a Serializable under
                            // "bundle_music_data", and the row's name travels under "musicName" as
                            // the title.
                            if (singingMusicInfo != null) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("bundle_music_data",singingMusicInfo);
                                bundle.putString("musicName",title);
                                bd.startActivity(SingingInfoAct.class,bundle);
                            }
                        }
                    },null);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Both menu entries only open another screen; returning false below does not mark the
        // click as consumed.
        switch (item.getItemId()) {
            case R.id.btn_local_work:
                bd.startActivity(LocalWorkAct.class);
                break;
            case R.id.btn_ksong_search:
                // 视唱曲目搜索
                bd.startActivity(KsongSearchAct.class);
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Same steps as the Enter key, minus hiding the keyboard.
        switch (v.getId()) {
            case R.id.btn_ib_singing_search:
                searchKeyword = edSearch.getText().toString().trim();
                mBaseRefreshView.onRefresh();
                break;
        }
    }
}

/*
 * Lists sight-singing pieces from the server page by page, filtered by a keyword typed into the
 * search box, and opens the singing screen for a tapped piece. BaseRefreshLoadAct provides the
 * paging, and refreshFromStart leads to loadData, which fetches one page at offset pageIndex.
 * Results accumulate in markets, which the adapter shows. The load generation number is captured
 * per request so replies arriving after loadGeneration changes are dropped.
 */
package com.raltevik.stumusic.ui.ksong;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import butterknife.BindView;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseRefreshLoadAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.GetMarket;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ListCallback;
import com.raltevik.stumusic.ui.ksong.adapter.KsongSearchAdapter;

import java.util.ArrayList;
import java.util.List;

public class KsongSearchAct extends BaseRefreshLoadAct implements AdapterView.OnItemClickListener {

    @BindView(R.id.ed_ksong_search)
    EditText ed_ksong_search;

    /**
     * The adapter holds this same list, so it is cleared and appended in place rather than
     * replaced.
     */
    List<GetMarket> markets = new ArrayList<>();

    KsongSearchAdapter adapter;

    /**
     * Sent as the scoreName filter; it starts empty and changes only when Enter is pressed.
     */
    String keyword = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ksong_search);
        setTitleText("视唱曲目");
        createToolbar();
        initRefreshView();
    }

    @Override
    public void initRefreshView() {
        super.initRefreshView();
        tv_nodata.setText("暂无内容");
        // On Enter key-down it hides the keyboard, takes the trimmed keyword, switches the
        // empty-result text to the search wording and reloads from the first page; returning false
        // lets the key continue to default handling.
        ed_ksong_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){//修改回车键功能
                    ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    keyword = ed_ksong_search.getText().toString().trim();
                    tv_nodata.setText("暂无搜索的内容");
                    refreshFromStart();
                }
                return false;
            }
        });
        // The first load runs with the empty keyword.
        refreshFromStart();
    }

    @Override
    protected void loadData() {
        // If loadGeneration changes before the reply arrives, for example because a new search
        // started, the numbers differ and the stale reply is ignored.
        final int generation = loadGeneration;
        new ApiClient(this, "https://music.app.example/api/market/getMarket.do")
                .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                .addParam("start", pageIndex + "")
                .addParam("size", pageSize + "")
                .addParam("scoreName", keyword)
                .requestList(new ListCallback<GetMarket>() {
                    @Override
                    public void onSuccess(List<GetMarket> result) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        tv_nodata.setVisibility(View.GONE);
                        rl_error.setVisibility(View.GONE);
                        // Offset 0 means a fresh load, so the old results are cleared, and an
                        // empty first page shows the no-data text.
                        if (pageIndex == 0) {
                            markets.clear();
                            if (result.size() == 0) {
                                tv_nodata.setVisibility(View.VISIBLE);
                            }
                        }
                        // A full page suggests more may follow; with pageSize 10, receiving 10
                        // moves the offset to 10 and keeps load-more on, while receiving 7 turns
                        // load-more off and keeps the offset.
                        if (result.size() == pageSize) {
                            pageIndex += pageSize;
                            refreshHelper.setLoadMoreEnabled(true);
                        } else {
                            refreshHelper.setLoadMoreEnabled(false);
                        }
                        if (result.size() != 0) {
                            markets.addAll(result);
                        }
                        // The adapter is created on the first reply and only refreshed afterwards.
                        if (adapter == null) {
                            adapter = new KsongSearchAdapter(KsongSearchAct.this, markets);
                            lv_show.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // The item listener is attached once, after the first data arrives.
                        if (lv_show.getOnItemClickListener() == null) {
                            lv_show.setOnItemClickListener(KsongSearchAct.this);
                        }
                    }
                }, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Position indexes markets directly; the score id is passed under the same "scoreid" key
        // that KSongScoreAct uses to reopen KSongAct.
        bundle.putString("scoreid", markets.get(position).getScoreId());
        bd.startActivity(KSongAct.class, bundle);
    }
}

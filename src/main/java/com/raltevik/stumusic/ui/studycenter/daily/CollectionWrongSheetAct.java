/*
 * Shows a numbered answer sheet for a collected or wrong-question list, built locally from a
 * question count rather than from a server reply. initView reads the "lparam" integer list and the
 * "sum" count from the intent extras and sets the title. Each onResume rebuilds a grid of cells
 * numbered 1 to sum. Tapping a cell stores its number in the first element of the list, broadcasts
 * the list under "collectionwrong" with the FINISH_COLLECTOINWRONGTITLE action and closes the
 * screen.
 */
package com.raltevik.stumusic.ui.studycenter.daily;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.Action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 收藏错题答题卡
 */

public class CollectionWrongSheetAct extends BaseBackAct implements AdapterView.OnItemClickListener {
    @BindView(R.id.tv_sheet_title)
    TextView tv_sheet_title;//收藏，错题
    @BindView(R.id.ll_sheet_show)
    LinearLayout ll_sheet_show;//默认隐藏
    @BindView(R.id.gv_sheet)
    GridView gv_sheet;//显示具体的题量
    @BindView(R.id.tv_title_second)
    TextView tv_title_second;
    int questionCount;
    ArrayList<Map<String, Integer>> sheetItems;
    ArrayList<Integer> params;

    private void initView() {
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        params = bundle.getIntegerArrayList("lparam");
        // A missing "sum" extra yields -1, which triggers the toast and also keeps onResume from
        // building the grid.
        questionCount = bundle.getInt("sum", -1);
        if (questionCount == -1 || params == null) {
            Toast.makeText(CollectionWrongSheetAct.this, "网络异常", Toast.LENGTH_SHORT).show();
        } else {
            // Element 2 selects the title: 1 shows the collection label, 2 the wrong-question
            // label, and any other value keeps the layout's text. The list needs at least three
            // elements at this point.
            if (params.get(2) == 1) {
                tv_sheet_title.setText("收藏");
            } else if (params.get(2) == 2) {
                tv_sheet_title.setText("错题");
            }
            tv_title_second.setText("题号");
            ll_sheet_show.setVisibility(View.GONE);
            gv_sheet.setOnItemClickListener(this);
        }
    }

    private void fillSheet(int questionCount) {
        sheetItems = new ArrayList<Map<String, Integer>>();
        // Cells are one-based: a count of 3 produces maps with num 1, 2 and 3, and a count of 0
        // leaves the grid empty.
        for (int i = 0; i < questionCount; i++) {
            Map<String, Integer> mapItems = new HashMap<String, Integer>();
            mapItems.put("num", i + 1);
            sheetItems.add(mapItems);
        }
        // SimpleAdapter copies each map's "num" value into the item's tv_question view.
        SimpleAdapter adapter = new SimpleAdapter(this, sheetItems, R.layout.item_answer_sheet, new String[]{"num"}, new int[]{R.id.tv_question});
        gv_sheet.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_answer_sheet);
        createToolbar();
        setTitleText("答题卡");
        initView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Element 0 becomes the tapped question number, so position 4 stores 5. The other elements
        // are passed back unchanged.
        params.set(0, sheetItems.get(position).get("num"));//设置当前题号

        Intent intent = new Intent(Action.FINISH_COLLECTOINWRONGTITLE);
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList("collectionwrong", params);
        intent.putExtras(bundle);
        MyApp.sendLocalBroadcast(intent);
        bd.finishWithAnim();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, replacing sheetItems and the grid's adapter with a fresh list of
        // the same count.
        if (questionCount != -1 && params != null)
            fillSheet(questionCount);
    }
}

/*
 * Lets the student pick a flower count and send it for the class named by the classid extra, above
 * a list that the refresh view fills through onLoad. flowerCount is shared state: the text watcher
 * and every click re-parse the edit field into it, and the plus and minus buttons change it and
 * write it back. The prompt prices each flower at ten coins. After a successful send and a tap on
 * the confirmation dialog, a local SEND_FLOWER broadcast carries the count and the screen
 * finishes.
 */
package com.raltevik.stumusic.ui.myclass;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.Action;
import com.raltevik.stumusic.bean.BuyFlowerList;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ListCallback;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.ui.myclass.adapter.BuyFlowerListAdapter;
import com.raltevik.stumusic.view.dialog.DialogClickListener;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;

import java.util.List;

public class GetFlowerAct extends BaseBackAct implements View.OnClickListener,
        BaseRefreshView.BaseRefreshViewListener {


    @BindView(R.id.ed_flower_num)
    EditText ed_flower_num;
    @BindView(R.id.tv_prompt)
    TextView tv_prompt;

    @BindView(R.id.bfv_getflower)
    BaseRefreshView<BuyFlowerList> refreshView;

    /**
     * Holds the last successfully parsed count; it starts at 0 and keeps its old value whenever
     * parsing fails.
     */
    int flowerCount = 0;

    String classId;


    @Override
    public void onLoad(String size, String start, Boolean fromStart) {
        new ApiClient(this, "https://app.example/api/stuClasses/buyFlowerList.do")
                .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                .addParam("classesId", classId)
                .addParam("start", start)
                .addParam("size", size)
                .requestList(new ListCallback<BuyFlowerList>() {
                    @Override
                    public void onSuccess(List<BuyFlowerList> list) {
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


    public void initViews() {
        ButterKnife.bind(this);
        // The class id is read before onRefresh because onLoad sends it with the first request.
        classId = getIntent().getExtras().getString("classid");
        refreshView.setAdapter(new BuyFlowerListAdapter());
        refreshView.setBaseRefreshViewListener(this);
        refreshView.setNoDataHint("暂无活动");
        // The initial load is started before refresh is switched off.
        refreshView.onRefresh();
        refreshView.setEnableRefresh(false);

        findViewById(R.id.btn_flower_sub).setOnClickListener(this);
        findViewById(R.id.ib_add).setOnClickListener(this);
        findViewById(R.id.ib_jian).setOnClickListener(this);

        ed_flower_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unparsable input keeps the previous count
                try {
                    flowerCount = Integer.parseInt(ed_flower_num.getText().toString());
                } catch (Exception e) {

                }
                // A zero or negative entry, such as "-3", resets the field to "1"; that write
                // fires this watcher again, which parses 1 and shows the one-flower prompt.
                if (flowerCount > 0) {
                    tv_prompt.setText(flowerCount + "朵花一共需要用" + flowerCount * 10 + "H币(价值" + flowerCount + "元)");
                } else {
                    tv_prompt.setText("1朵花一共需要用10H币(价值1元人民币)");
                    ed_flower_num.setText("1");
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Re-parses the trimmed field before each click so the buttons act on what is shown; on
        // failure the previous count stays.
        try {
            flowerCount = Integer.parseInt(ed_flower_num.getText().toString().trim());
        } catch (Exception e) {

        }

        switch (v.getId()) {
            case R.id.btn_flower_sub:
                if (TextUtils.isEmpty(classId)) {
                    bd.showToast("缺少班级");
                } else {
                    // The count is 0 only if no value was ever parsed, because non-positive
                    // entries are reset to 1 by the watcher.
                    if (flowerCount == 0) {
                        bd.showToast("请填写送花数量");
                    } else {
                        // Only onSuccess is handled, and "正在赠送" is passed as this request's extra
                        // argument.
                        new ApiClient(this, "https://app.example/api/student/buyFlower.do").addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                                .addParam("classesId", classId)
                                .addParam("count", flowerCount + "")
                                .requestObject(new ObjectCallback<JSONObject>() {
                                    @Override
                                    public void onSuccess(final JSONObject object) {
                                        bd.showMidDialog("老师已收到赠送的花",new DialogClickListener() {
                                            @Override
                                            public void onDialogClick(View v) {
                                                // flowerCount is read when the dialog is tapped, and
                                                // the broadcast goes out before the activity
                                                // finishes.
                                                Intent intent=new Intent(Action.SEND_FLOWER);
                                                intent.putExtra("num",flowerCount);
                                                MyApp.sendLocalBroadcast(intent);
                                                bd.finishWithAnim();
                                            }
                                        });
                                    }
                                }, "正在赠送");
                    }
                }
                break;
            // Plus stops at 999: 998 becomes 999 (9990 coins), and 999 or more is just rewritten
            // unchanged.
            case R.id.ib_add:
                // The count stops at 999
                if (flowerCount >= 999) {
                    tv_prompt.setText(flowerCount + "朵花一共需要用" + flowerCount * 10 + "H币(价值" + flowerCount + "元)");
                    ed_flower_num.setText(flowerCount + "");
                } else {
                    flowerCount += 1;
                    tv_prompt.setText(flowerCount + "朵花一共需要用" + flowerCount * 10 + "H币(价值" + flowerCount + "元)");
                    ed_flower_num.setText(flowerCount + "");
                }
                break;
            // Minus stops at 1: 2 becomes 1. At 1 or below, flowerCount is not set here; writing
            // "1" fires the watcher, which parses it back.
            case R.id.ib_jian:
                if (flowerCount <= 1) {
                    tv_prompt.setText("1朵花一共需要用10H币(价值1元人民币)");
                    ed_flower_num.setText("1");
                } else {
                    flowerCount -= 1;
                    tv_prompt.setText(flowerCount + "朵花一共需要用" + flowerCount * 10 + "H币(价值" + flowerCount + "元)");
                    ed_flower_num.setText(flowerCount + "");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_getflower);
        setupMenu(-1);
        setTitleText("赠送的鲜花");
        initViews();
    }

}

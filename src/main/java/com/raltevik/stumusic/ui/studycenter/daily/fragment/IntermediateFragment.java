/*
 * Shows the intermediate level's exercise sets in a list and opens the one the user picks.
 * loadData requests the type 2 summary, reports its price and description to the hosting activity,
 * and expands its comma-separated counts into one row per set in exerInfos, the list the adapter
 * displays. A tap passes the chosen row to ExamListAct only when the user is a member and that set
 * has questions.
 */
package com.raltevik.stumusic.ui.studycenter.daily.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseRefreshLoadFragment;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.ExerCommonInfo;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.ui.studycenter.daily.ComprehensiveQuestionBankAct;
import com.raltevik.stumusic.ui.studycenter.daily.ExamListAct;
import com.raltevik.stumusic.ui.studycenter.daily.adapter.ComprehensiveAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 中级
 */
public class IntermediateFragment extends BaseRefreshLoadFragment implements AdapterView.OnItemClickListener {
    /**
     * Built on the first successful reply and kept, so each later reply just notifies it of the
     * refilled list.
     */
    ComprehensiveAdapter adapter;
    /**
     * Rows shown by the list; each one carries the same membership flag taken from the reply.
     */
    List<ExerCommonInfo> exerInfos = new ArrayList<>();

    @Override
    public void initRefreshView(View view) {
        super.initRefreshView(view);
        tv_nodata.setText("暂无数据");
        // A static switch on ApiClient as a whole, not part of the request made in loadData.
        ApiClient.setLoadingEnabled(false);
        lv_show.setOnItemClickListener(this);
    }

    @Override
    protected void loadData() {
        new ApiClient(act, "https://app.example/api/exer/exerCommonInfo.do")
                .addParam("sessionId", ((MyApp) act.getApplication()).getSessionId())
                .addParam("type", "2")
                .requestObject(new ObjectCallback<ExerCommonInfo>() {
                    @Override
                    public void onSuccess(ExerCommonInfo item) {
                        ((ComprehensiveQuestionBankAct) act).setBankInfo(item.getPrice(), item.getDesc(), 2);

                        // Each comma-separated piece becomes one set, numbered from 1 in order:
                        // "5,9" gives set 1 with 5 questions and set 2 with 9. A non-numeric piece
                        // makes parseInt throw.
                        String[] counts = item.getExerCount().split(",");
                        // The adapter holds this same list, so it is emptied only once the reply
                        // has come.
                        exerInfos.clear();
                        for (int i = 0; i < counts.length; i++) {
                            ExerCommonInfo info = new ExerCommonInfo();
                            info.setTestCount(item.getTestCount());
                            info.setName(i + 1);
                            info.setTotalCount(Integer.parseInt(counts[i]));
                            info.setExerLevel("中级");
                            info.setIsBuy(item.getIsBuy());
                            exerInfos.add(info);
                        }
                        if (adapter == null) {
                            adapter = new ComprehensiveAdapter(act, exerInfos);
                            lv_show.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_xlist, container, false);
        initRefreshView(view);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The first row's flag stands for all rows, since every row copied it from the same reply;
        // 0 means not a member.
        if (exerInfos.get(0).getIsBuy() == 0)
            bd.showToast("你还不是会员，无法做题");
        else {
            // An empty set shows a toast instead of opening, so only sets with questions reach
            // ExamListAct under the "exam" key.
            if (exerInfos.get(position).getTotalCount() == 0)
                Toast.makeText(act, "该套题没有习题", Toast.LENGTH_SHORT).show();
            else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("exam", exerInfos.get(position));
                bd.startActivity(ExamListAct.class, bundle);
            }
        }
    }
}

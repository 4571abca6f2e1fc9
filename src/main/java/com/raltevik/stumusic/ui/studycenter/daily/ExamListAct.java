/*
 * Lists the practice sets of one exercise category and opens the question screen for the tapped
 * set. initView reads the category passed under "exam", and buildExamList splits its totalCount
 * questions into consecutive sets of testCount, each with its own first row and size. Tapping a
 * row records its 1-based set number and hands that set to ExamInfoAct under "topic".
 */
package com.raltevik.stumusic.ui.studycenter.daily;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.bean.ExerCommonInfo;
import com.raltevik.stumusic.ui.studycenter.daily.adapter.ExamListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日一练Act
 */
public class ExamListAct extends BaseBackAct implements AdapterView.OnItemClickListener {
    /**
     * 考试列表
     */
    @BindView(R.id.lv_show)
    ListView lv_show;
    @BindView(R.id.rl_error)
    public  RelativeLayout rl_error;
    @BindView(R.id.tv_nodata)
    public TextView        tv_nodata;
    /**
     * 试卷集合
     */
    List<ExerCommonInfo> exerList = new ArrayList<>();
    ExamListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_exam_list);
        createToolbar();
        initView();
    }
    /**
     * 初始化
     */
    private void initView() {
        ButterKnife.bind(this);
        ExerCommonInfo exerCommonInfo = (ExerCommonInfo) getIntent().getExtras().getSerializable("exam");
        // Without the category, no list is built and no item click listener is set.
        if (exerCommonInfo == null) {
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
            return;
        }
        setTitleText(exerCommonInfo.getName());
        buildExamList(exerCommonInfo);
        lv_show.setOnItemClickListener(this);
    }


    /**
     * 建立各个套的实体
     */
    private void buildExamList(ExerCommonInfo exerCommonInfo) {
        // Sets are cut every testCount questions. totalCount 25 with testCount 10 gives i = 0, 10,
        // 20, so three sets with examNum 10, 10 and 5 and startCount 1, 11 and 21; the last set
        // takes whatever is left.
        int startCount = 0;
        for (int i = 0; i < exerCommonInfo.getTotalCount(); i += exerCommonInfo.getTestCount()) {
            ExerCommonInfo info= new ExerCommonInfo();
            info.setExerLevel(exerCommonInfo.getExerLevel());
            // The set name shown in ExamInfoAct's title is taken from the category's exerType
            // value.
            info.setName(exerCommonInfo.getexerType());
            info.setTestCount(exerCommonInfo.getTestCount());
            info.setExamNum(exerCommonInfo.getTotalCount()-i>exerCommonInfo.getTestCount()?exerCommonInfo.getTestCount():exerCommonInfo.getTotalCount()-i);
            info.setStartCount(startCount+1);
            exerList.add(info);
            startCount += exerCommonInfo.getTestCount();
        }
        // A totalCount of 0 or less builds no sets, so the empty-data text is shown and no adapter
        // is set.
        if (exerList.size() == 0) {
            tv_nodata.setVisibility(View.VISIBLE);
        } else {
            tv_nodata.setVisibility(View.GONE);
            adapter = new ExamListAdapter(this, exerList);
            lv_show.setAdapter(adapter);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle=new Bundle();
        ExerCommonInfo exerCommonInfo=exerList.get(position);
        // This changes the list entry itself, setting the set number used in ExamInfoAct's title;
        // the third row becomes set 3.
        exerCommonInfo.setCurrentExam(position+1);
        bundle.putSerializable("topic",exerCommonInfo);
        bd.startActivity(ExamInfoAct.class,bundle);
    }
}

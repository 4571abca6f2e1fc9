/*
 * Shows a ranking list of students together with the current user's own score and rank. initView
 * binds the views, attaches an adapter built on xuebaList, and then starts two independent
 * requests. loadRanking fetches the list and passes it to the adapter; on failure it shows an
 * error panel whose text, when tapped, retries only that request. loadMyRanking reads the current
 * user's score from the application object, shows it, and asks the server for the user's rank only
 * when the score is above zero.
 */
package com.raltevik.stumusic.ui.studycenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.MyRanking;
import com.raltevik.stumusic.bean.User;
import com.raltevik.stumusic.bean.Xueba;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ListCallback;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.ui.studycenter.adapter.XuebaAdapter;

import java.util.ArrayList;
import java.util.List;

public class XuebaAct extends BaseBackAct {

    /**
     * The list handed to the adapter at setup; the success callback below has a parameter of the
     * same name that hides this field, so results reach the view only through adapter.addItems.
     */
    List<Xueba> xuebaList = new ArrayList<>();
    XuebaAdapter adapter;

    //学生排行显示
    @BindView(R.id.lv_show)
    ListView lv_show;
    @BindView(R.id.tv_nodata)
    TextView tv_nodata;
    /**
     * rl_error, tv_error and pb_error together form the error panel driven by showError.
     */
    @BindView(R.id.rl_error)
    public RelativeLayout rl_error;
    @BindView(R.id.tv_error)
    public TextView tv_error;
    @BindView(R.id.pb_error)
    public ProgressBar pb_error;
    @BindView(R.id.tv_me_num)
    TextView tv_me_num;
    @BindView(R.id.tv_me_bean)
    TextView tv_me_bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_xueba);
        setupMenu(-1);
        setTitleText("学霸榜");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView(){
        ButterKnife.bind(this);
        // The adapter is given the empty list before the ListView, so the list is empty until
        // loadRanking answers.
        adapter = new XuebaAdapter(this);
        adapter.setItems(xuebaList);
        lv_show.setAdapter(adapter);
        loadRanking();
        // Runs in parallel with loadRanking; neither waits for the other.
        loadMyRanking();
    }

    //获取排行榜
    private void loadRanking() {

        new ApiClient(this, "https://api.example/api/student/getRanking.do")
                .addParam("sessionId", ((MyApp)this.getApplication()).getSessionId())
                .requestList(new ListCallback<Xueba>() {
                    @Override
                    public void onSuccess(List<Xueba> xuebaList) {
                        // Clears the error panel and the empty text, so a successful retry hides
                        // the earlier failure.
                        rl_error.setVisibility(View.GONE);
                        tv_nodata.setVisibility(View.GONE);
                        // An empty result shows the no-data text; the empty list is still passed
                        // on to the adapter.
                        if (xuebaList.size() == 0) {
                            tv_nodata.setVisibility(View.VISIBLE);
                        }
                        adapter.addItems(xuebaList);
                        // Needed for the ListView to redraw after the adapter's items change.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        showError();
                    }
                },null);
    }


    /**
     * 显示联网错误
     */
    public void showError() {
        // The spinner stays hidden until the user taps the error text.
        pb_error.setVisibility(View.INVISIBLE);
        rl_error.setVisibility(View.VISIBLE);
        tv_error.setText(getResources().getString(R.string.Include_error_text));
        // Each call replaces the earlier listener; a tap shows the spinner and the loading text,
        // then repeats only loadRanking, not loadMyRanking.
        tv_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pb_error.setVisibility(View.VISIBLE);
                tv_error.setText(getResources().getString(R.string.Include_error_load));
                loadRanking();
            }
        });
    }

    /**
     * 获取我的排名
     */
    public void loadMyRanking(){
        User user = ((MyApp)this.getApplication()).getCurrentUser();
        // With no current user, fixed texts are shown and no request is sent.
        if(user == null){
            tv_me_num.setText("暂无排名");
            tv_me_bean.setText("0");
        }
        else {
            String beannum = user.getScore();
            tv_me_bean.setText(beannum);
            // The score must be a decimal integer string: "0" or "-3" shows the no-rank text
            // without a request, while "120" asks the server for the rank.
            if(Integer.valueOf(beannum)<=0){
                tv_me_num.setText("暂无排名");
            }else{
                new ApiClient(this,"https://api.example/api/student/getMyRankings.do")
                        .addParam("sessionId", ((MyApp)this.getApplication()).getSessionId())
                        .requestObject(new ObjectCallback<MyRanking>() {
                            @Override
                            public void onSuccess(MyRanking myRanking) {
                                // A rank of 5, for example, is shown as "NO.5".
                                String n = "NO."+String.valueOf(myRanking.getRankings());
                                tv_me_num.setText(n);
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                // A failed rank request leaves the score in place and only
                                // replaces the rank text.
                                tv_me_num.setText("暂时无法获取排名");
                            }
                        },null);
            }
        }

    }

}

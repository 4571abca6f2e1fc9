/*
 * Shows the student's classes in a paged refresh list, topped by counts of pending homework and
 * pending courses; the two count buttons open the matching lists. Each onLoad from the refresh
 * view fetches both the counts and one page of classes, passing the view's start and size through.
 * onResume triggers a refresh, so the screen reloads whenever it comes back into view. A tapped
 * class is serialized into a bundle under "myclass" and opens one of two detail screens, chosen by
 * its type.
 */
package com.raltevik.stumusic.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseFragment;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.HomeworkCount;
import com.raltevik.stumusic.bean.MyClass;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ListCallback;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.ui.fragment.adapters.MyClassAdapter;
import com.raltevik.stumusic.ui.me.MyCourseAct;
import com.raltevik.stumusic.ui.myclass.MeHomeworkAct;
import com.raltevik.stumusic.ui.myclass.MyClassInfoAct;
import com.raltevik.stumusic.ui.myclass.MyMechanismAct;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;

import java.util.List;

/**
 * 班级布局
 */
public class ClassFragment extends BaseFragment implements View.OnClickListener,
        BaseRefreshView.BaseRefreshViewListener {

    @BindView(R.id.tv_to_be_completed_homework)
    TextView tv_to_be_completed_homework;
    @BindView(R.id.tv_to_be_completed_course)
    TextView tv_to_be_completed_course;
    @BindView(R.id.bfv_class)
    BaseRefreshView<MyClass> refreshView;

    /**
     * Holds the last count response; it is written only by the success callback in
     * loadHomeworkCount.
     */
    HomeworkCount homeworkCount;


    /**
     * Only onSuccess is handled, so on failure both labels keep whatever text they had.
     */
    private void loadHomeworkCount() {
        new ApiClient(getActivity(), "https://music.school.example/api/homework/stuHomeworkCount.do")
                .addParam("sessionId", ((MyApp) act.getApplication()).getSessionId())
                .requestObject(new ObjectCallback<HomeworkCount>() {
                    @Override
                    public void onSuccess(HomeworkCount hc) {
                        homeworkCount = hc;
                        // Counts get a unit suffix: for example, 3 homework items and 2 lessons
                        // show as "3个" and "2节".
                        tv_to_be_completed_homework.setText(homeworkCount.getHomeworkCount() + "个");
                        tv_to_be_completed_course.setText(homeworkCount.getSyllabusCount() + "节");
                    }
                }, null);
    }

    public void initViews(View v) {
        // Binds the three annotated fields from the inflated root before any of them is used.
        ButterKnife.bind(this, v);
        v.findViewById(R.id.btn_to_be_completed_homework).setOnClickListener(this);
        v.findViewById(R.id.btn_to_be_completed_course).setOnClickListener(this);

        MyClassAdapter adapter = new MyClassAdapter(getActivity());
        refreshView.setAdapter(adapter);
        refreshView.setBaseRefreshViewListener(this);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The null check skips a click that resolves to no item.
                MyClass mc = (MyClass) adapter.getItem(position);
                if (mc != null) {
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("myclass",mc);
                    // Type 2 opens MyMechanismAct, and every other type opens MyClassInfoAct; both
                    // receive the same bundle.
                    if(mc.getType()==2)
                        bd.startActivity(MyMechanismAct.class, bundle);
                    else
                        bd.startActivity(MyClassInfoAct.class, bundle);
                }
            }
        });
    }

    /**
     * 获取数据
     */
    @Override
    public void onLoad(String size, String start, Boolean fromStart) {
        // The counts are reloaded on every call, whatever start is, not only on a refresh from the
        // top.
        loadHomeworkCount();
        new ApiClient(getActivity(), "https://music.school.example/api/stuClasses/stuClassesList.do")
                .addParam("sessionId", ((MyApp) act.getApplication()).getSessionId())
                .addParam("start", start)
                .addParam("size", size)
                .requestList(new ListCallback<MyClass>() {
                    @Override
                    public void onSuccess(List<MyClass> list) {
                        refreshView.showData(list);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        refreshView.showLoadError();
                    }
                }, new ApiClient.ResultListener() {
                    @Override
                    public void onResult(int code, String msg) {
                        // The code is not used: the message is shown as a toast and the list
                        // switches to the same error state as onFailure.
                        bd.showToast(msg);
                        refreshView.showLoadError();
                    }
                }, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_to_be_completed_homework) {
            bd.startActivity(MeHomeworkAct.class);
        } else if (v.getId() == R.id.btn_to_be_completed_course) {
            bd.startActivity(MyCourseAct.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_class, container, false);
        // Views are bound here, so refreshView exists before onResume uses it.
        initViews(root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, the first one included. The list and counts therefore load when
        // the fragment first appears and again after returning from any screen opened here.
        refreshView.onRefresh();
    }
}

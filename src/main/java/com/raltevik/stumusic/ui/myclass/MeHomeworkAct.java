/*
 * Shows homework in three tabs (undone, completed, graded) and lets the user filter it by class
 * from a label in the toolbar. onCreate only wires the back button, keeps the launch extras and
 * requests the class list. The toolbar label and the view pager are built in that request's
 * success callback, the first time it succeeds. The class lookup may add a "type" entry to the
 * extras Bundle before the three fragments receive it as their arguments. Picking a class in the
 * popup updates the label and sends the class to every fragment.
 */
package com.raltevik.stumusic.ui.myclass;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.util.DensityUtil;
import com.raltevik.stumusic.base.BaseAct;
import com.raltevik.stumusic.base.BaseHomeworkCourseFragment;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.AllClasses;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ListCallback;
import com.raltevik.stumusic.ui.me.adapter.FragmentAdapter;
import com.raltevik.stumusic.ui.myclass.fragment.CompletedCourseFragment;
import com.raltevik.stumusic.ui.myclass.fragment.GradedCourseFragment;
import com.raltevik.stumusic.ui.myclass.fragment.UndoneCourseFragment;
import com.raltevik.stumusic.view.popup.SelectClassMechanismPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业页：按班级筛选，分未完成/已完成/已批改三个标签
 */
public class MeHomeworkAct extends BaseAct implements View.OnClickListener {

    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    /**
     * Stays null until the first successful class load builds the pages, so loadClasses uses it to
     * build the toolbar and pager only once.
     */
    private List<Fragment> fragments;
    private TextView classNameView;                                 //Toolbar作为Title的class名称view;
    String selectedClassName = "全部";                               //当前选中班级名称
    List<AllClasses> classList;                                     //班级列表
    SelectClassMechanismPopup classPopup;
    private Bundle arguments;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_homework_course_tablayout);

        findViewById(R.id.btn_back).setOnClickListener(this);

        arguments = getIntent().getExtras();
        loadClasses();
    }

    /**
     * 加载班级数据
     */
    private void loadClasses() {
        // Fetches the class list with the session id and a fixed type of 3, passing null in place
        // of a result listener, so only the success callback is handled here.
        new ApiClient(this, "https://app.example/api/stuClasses/getAllClasses.do")
                .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                .addParam("type", "3")
                .requestList(new ListCallback<AllClasses>() {
                    @Override
                    public void onSuccess(List<AllClasses> obj) {
                        classList = obj;

                        //如果有传入classid参数，则显示对应的classid班级数据
                        if (arguments != null && classList != null) {
                            // The class whose id equals the "classid" extra becomes the
                            // preselected one. When no class matches, the title keeps its current
                            // text ("全部" on the first load) and no "type" is stored.
                            String classid = arguments.getString("classid");
                            for (AllClasses classes : classList) {
                                if (classes.getId().equals(classid)) {
                                    selectedClassName = classes.getClassesName();
                                    // The class type text must be numeric, or parseInt throws. The
                                    // stored int reaches the fragments only because this runs
                                    // before setupViewPager hands them the Bundle.
                                    arguments.putInt("type", Integer.parseInt(classes.getType()));
                                    break;
                                }
                            }
                        }

                        // A later reload, started by tapping the title while classList is null,
                        // only refills classList and keeps the existing toolbar and pages.
                        if (fragments == null) {
                            setupToolbar((Toolbar) findViewById(R.id.toobar));
                            setupViewPager();
                        }
                    }
                }, null);
    }

    /**
     * 初始化Toolbar
     */
    private void setupToolbar(Toolbar toolbar) {
        toolbar.setTitle("作业");
        toolbar.setTitleTextColor(0xFFFFFFFF);
        toolbar.getBackground().setAlpha(255);
        toolbar.setTitleMarginStart(DensityUtil.dp2px(this, 50));
        toolbar.setTitleMarginEnd(DensityUtil.dp2px(this, 50));
        // The layout's tv_name view is taken out of the toolbar and replaced by classNameView, a
        // single-line, end-ellipsized label 120dp wide.
        toolbar.removeView(findViewById(R.id.tv_name));

        classNameView = new TextView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(this, 120), ViewGroup.LayoutParams.WRAP_CONTENT);

        classNameView.setText(selectedClassName);
        classNameView.setPadding(10, 10, 10, 10);
        classNameView.setTextSize(16);
        classNameView.setGravity(Gravity.CENTER);
        classNameView.setMaxLines(1);
        classNameView.setEllipsize(TextUtils.TruncateAt.END);
        classNameView.setTextColor(Color.WHITE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // setBackground exists only from API 16, so older devices use setBackgroundDrawable
            // with the same drawable.
            classNameView.setBackground(getResources().getDrawable(R.drawable.null_bg));
        } else {
            classNameView.setBackgroundDrawable(getResources().getDrawable(R.drawable.null_bg));
        }

        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        Drawable nav_up = getResources().getDrawable(R.drawable.select_class_mechanism_icon);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size before the icon is placed right of the text.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        classNameView.setCompoundDrawables(null, null, nav_up, null);

        classNameView.setLayoutParams(layoutParams);
        classNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the successful load returned no list, tapping the title retries the load
                // instead of opening the popup.
                if (classList == null) {
                    loadClasses();
                } else {
                    //显示班级选择弹窗，水平居中于标题下方
                    classPopup = new SelectClassMechanismPopup(MeHomeworkAct.this, classList, classSelectListener);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        classPopup.setElevation(10);
                    }
                    // The x offset centers the popup under the label: a 300px popup under a 200px
                    // label shifts by -(300 - 200) / 2 = -50px.
                    classPopup.showAsDropDown(classNameView, -(classPopup.getWidth() - classNameView.getWidth()) / 2, 0);
                }
            }
        });

        toolbar.addView(classNameView);

    }

    /**
     * 初始化ViewPager
     */
    private void setupViewPager() {
        // Binding happens here, after the class load, so tab_layout and view_pager stay null until
        // the first success.
        ButterKnife.bind(this);

        // With three pages, a limit of 3 keeps every fragment alive while swiping between tabs.
        view_pager.setOffscreenPageLimit(3);

        ArrayList<String> titles = new ArrayList<>();
        titles.add("未完成");
        titles.add("已完成");
        titles.add("已批改");
        tab_layout.addTab(tab_layout.newTab().setText(titles.get(0)));
        tab_layout.addTab(tab_layout.newTab().setText(titles.get(1)));
        tab_layout.addTab(tab_layout.newTab().setText(titles.get(2)));

        fragments = new ArrayList<>();
        //未完成
        UndoneCourseFragment undoneCourseFragment = new UndoneCourseFragment();
        // All three fragments get the same arguments Bundle, which may be null and may carry the
        // "type" added in loadClasses.
        undoneCourseFragment.setArguments(arguments);
        fragments.add(undoneCourseFragment);
        //已完成
        CompletedCourseFragment completedCourseFragment = new CompletedCourseFragment();
        completedCourseFragment.setArguments(arguments);
        fragments.add(completedCourseFragment);
        //已批改
        GradedCourseFragment gradedCourseFragment = new GradedCourseFragment();
        gradedCourseFragment.setArguments(arguments);
        fragments.add(gradedCourseFragment);

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titles);

        view_pager.setAdapter(adapter);
        tab_layout.setupWithViewPager(view_pager);

        //跳转至传入的作业类型页面
        if (arguments != null) {
            // homeworktype is a tab index: 0 opens 未完成, 1 opens 已完成 and 2 opens 已批改. A missing key
            // gives -1, which leaves the first tab selected.
            int homeworktype = arguments.getInt("homeworktype", -1);
            if (homeworktype != -1) {
                view_pager.setCurrentItem(homeworktype);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                bd.finishWithAnim();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so that only finishWithAnim runs. Any other key
        // returns false without reaching the superclass handler.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            bd.finishWithAnim();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 班级选中监听
     */
    SelectClassMechanismPopup.OnClassSelectedListener classSelectListener = new SelectClassMechanismPopup.OnClassSelectedListener() {
        @Override
        public void onClassSelected(AllClasses allClasses) {
            // The popup opens only from the label, which is created in the same step as the pages,
            // so fragments is already set here.
            selectedClassName = allClasses.getClassesName();
            classNameView.setText(selectedClassName);

            //通知所有fragment显示新的class数据
            for (Fragment fragment : fragments) {
                // Every page must extend BaseHomeworkCourseFragment or this cast throws. The
                // shared arguments Bundle keeps its old values after a class change.
                BaseHomeworkCourseFragment fr = (BaseHomeworkCourseFragment) fragment;
                fr.setClasses(allClasses);
            }
        }
    };
}

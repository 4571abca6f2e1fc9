/*
 * Shows the student's courses in three tabs (to sign in, signed in, missed), filtered by class.
 * onCreate keeps the intent extras and calls loadClasses. The first successful load matches the
 * "classid" extra and writes that class's type into the shared bundle, then builds the toolbar and
 * pager, so the fragments receive the filled arguments. Tapping the class title opens a popup of
 * the loaded classes. Choosing one updates the title and hands the class to every fragment through
 * setClasses.
 */
package com.raltevik.stumusic.ui.me;

import android.content.Intent;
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
import com.raltevik.stumusic.ui.me.fragment.AlreadySignedInFragment;
import com.raltevik.stumusic.ui.me.fragment.DidnotSignInFragment;
import com.raltevik.stumusic.ui.me.fragment.ToSignInFragment;
import com.raltevik.stumusic.view.popup.SelectClassMechanismPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部班级的课程页面
 */

public class MyCourseAct extends BaseAct implements View.OnClickListener {
    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.view_pager)
    ViewPager view_pager;

    private TextView classTitle;
    SelectClassMechanismPopup classPopup;
    /**
     * Stays null until a class list arrives; the title's click handler uses this to choose between
     * reloading and showing the popup.
     */
    List<AllClasses> classList;
    /**
     * Title shown until a class is matched from "classid" or picked in the popup.
     */
    String selectedClass = "全部";
    /**
     * The intent extras bundle. All three fragments are given this same bundle, so the "type" put
     * in during loadClasses reaches each of them if it is written before setupViewPager.
     */
    private Bundle arguments;
    /**
     * Built once in setupViewPager and null until then; loadClasses checks this so the toolbar and
     * pager are built only on the first success.
     */
    private List<Fragment> fragments;//存放所有的Fragment
    //选择不同班级的回调
    SelectClassMechanismPopup.OnClassSelectedListener classSelectListener = new SelectClassMechanismPopup.OnClassSelectedListener() {
        @Override
        public void onClassSelected(AllClasses classes) {
            selectedClass = classes.getClassesName();
            classTitle.setText(selectedClass);
            // Each fragment must be a BaseHomeworkCourseFragment, or the cast throws
            // ClassCastException. The popup can only be opened from the title, which is created in
            // the same callback that fills this list, so the list exists by then.
            for (Fragment fragment : fragments) {
                ((BaseHomeworkCourseFragment) fragment).setClasses(classes);
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                bd.finishWithAnim();
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled: the screen closes with the animation and the key counts as
        // consumed. For any other key the method returns false without calling super.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            flag = true;
            bd.finishWithAnim();
        }
        return flag;
    }

    /**
     * 加载班级列表
     */
    private void loadClasses() {
        new ApiClient(this, "https://server.example/api/stuClasses/getAllClasses.do")
                .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                .addParam("type", "3")
                .requestList(new ListCallback<AllClasses>() {
                    @Override
                    public void onSuccess(List<AllClasses> data) {
                        classList = data;
                        // With no bundle, or no id equal to "classid", selectedClass stays at its
                        // default and no "type" is added. A class with a null id throws here, and
                        // a non-numeric type makes parseInt throw.
                        if (arguments != null && classList != null) {//按传入的classid选中班级
                            String classId = arguments.getString("classid");
                            for (AllClasses classes : classList) {
                                if (classes.getId().equals(classId)) {
                                    selectedClass = classes.getClassesName();
                                    arguments.putInt("type", Integer.parseInt(classes.getType()));
                                    break;
                                }
                            }
                        }
                        // Later successful loads, which start from a title tap while classList is
                        // null, only replace classList and never rebuild the toolbar or pager.
                        if (fragments == null) {
                            setupToolbar((Toolbar) findViewById(R.id.toobar));
                            setupViewPager();
                        }
                    }
                }, null);
    }

    /**
     * 设置toolbar
     */
    private void setupToolbar(Toolbar toolbar) {
        toolbar.setTitle("课程");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitleMarginStart(DensityUtil.dp2px(this, 50));
        toolbar.setTitleMarginEnd(DensityUtil.dp2px(this, 50));
        // The toolbar's earlier title view is removed so that the clickable class title below
        // takes its place.
        toolbar.removeView(findViewById(R.id.tv_name));//删除之前设置的title

        classTitle = new TextView(this);
        // At a fixed width of 120dp, one line with an end ellipsis cuts long class names short
        // instead of wrapping them.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(this, 120), RelativeLayout.LayoutParams.WRAP_CONTENT);
        classTitle.setText(selectedClass);
        classTitle.setPadding(10, 10, 10, 10);
        classTitle.setTextSize(16);
        classTitle.setGravity(Gravity.CENTER);
        classTitle.setMaxLines(1);
        classTitle.setEllipsize(TextUtils.TruncateAt.END);
        classTitle.setTextColor(Color.WHITE);
        // setBackground exists from API 16 (JELLY_BEAN); older devices use the deprecated
        // setBackgroundDrawable instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            classTitle.setBackground(getResources().getDrawable(R.drawable.null_bg));
        } else {
            classTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.null_bg));
        }

        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        //设置右侧图标
        Drawable drawable = getResources().getDrawable(R.drawable.select_class_mechanism_icon);
        // setCompoundDrawables uses the drawable's bounds as they are, so the bounds must be set
        // first or the icon draws at zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        classTitle.setCompoundDrawables(null, null, drawable, null);
        classTitle.setLayoutParams(layoutParams);
        classTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the list is not loaded yet, a tap only retries the request, and the user must
                // tap again once it arrives to see the popup.
                if (classList == null) {
                    loadClasses();
                } else {
                    classPopup = new SelectClassMechanismPopup(MyCourseAct.this, classList, classSelectListener);
                    if (Build.VERSION.SDK_INT >= 21) {
                        //5.0及以上的api
                        classPopup.setElevation(10);
                    }
                    // The x offset centres the popup under the title. For example, a 300px popup
                    // under a 200px title gives -(300 - 200) / 2 = -50.
                    classPopup.showAsDropDown(classTitle, -(classPopup.getWidth() - classTitle.getWidth()) / 2, 0);
                }
            }
        });
        toolbar.addView(classTitle);
    }

    /**
     * 初始化Fragment
     */
    private void setupViewPager() {
        // Views are bound here rather than in onCreate, so tab_layout and view_pager stay null
        // until the first class load succeeds.
        ButterKnife.bind(this);
        //viewPage最多只能缓存三个页面
        view_pager.setOffscreenPageLimit(3);
        List<String> titleList = new ArrayList<>();//标题
        titleList.add("待签到");
        titleList.add("已签到");
        titleList.add("漏签");
        tab_layout.addTab(tab_layout.newTab().setText(titleList.get(0)));
        tab_layout.addTab(tab_layout.newTab().setText(titleList.get(1)));
        tab_layout.addTab(tab_layout.newTab().setText(titleList.get(2)));

        // The fragments are added in the same order as titleList, so page i shows tab title i.
        fragments = new ArrayList<>();
        ToSignInFragment toSignInFragment = new ToSignInFragment();
        toSignInFragment.setArguments(arguments);
        fragments.add(toSignInFragment);
        AlreadySignedInFragment alreadySignedInFragment = new AlreadySignedInFragment();
        alreadySignedInFragment.setArguments(arguments);
        fragments.add(alreadySignedInFragment);
        DidnotSignInFragment didnotSignInFragment = new DidnotSignInFragment();
        didnotSignInFragment.setArguments(arguments);
        fragments.add(didnotSignInFragment);

        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titleList);
        view_pager.setAdapter(fragmentAdapter);
        tab_layout.setupWithViewPager(view_pager);//将TabLayout和ViewPager进行关联
        tab_layout.setTabsFromPagerAdapter(fragmentAdapter);//给Tabs设置适配器
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_homework_course_tablayout);
        findViewById(R.id.btn_back).setOnClickListener(this);

        // This may be null when the screen is started without extras. Matching is then skipped and
        // each fragment gets null arguments.
        arguments = getIntent().getExtras();
        // The toolbar title and tabs appear only after this request succeeds; until then the
        // layout shows no pages.
        loadClasses();

    }
}

/*
 * Hosts two study-circle tabs, NearCircleFragment then ClassCircleFragment, in a ViewPager linked
 * to a TabLayout, each tab shown as a custom centred text view. setupViews builds the titles and
 * fragments in the same order, links the tabs, and only then replaces each tab's view, since the
 * tabs exist only after linking. The toolbar's add item opens a popup whose video, photo and
 * recording buttons start UploadAct with "type" 1, 0 or 2.
 */
package com.raltevik.stumusic.ui.studycircle;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.ui.me.adapter.FragmentAdapter;
import com.raltevik.stumusic.ui.studycircle.fragment.ClassCircleFragment;
import com.raltevik.stumusic.ui.studycircle.fragment.NearCircleFragment;
import com.raltevik.stumusic.util.DensityUtil;
import com.raltevik.stumusic.view.popup.UploadMenuPopup;

import java.util.ArrayList;
import java.util.List;

public class StudyCircleAct extends BaseBackAct implements Toolbar.OnMenuItemClickListener {

    @BindView(R.id.tab_study_circle)
    TabLayout tabLayout;
    @BindView(R.id.view_study_circle)
    ViewPager viewPager;

    /**
     * Tab titles in page order; setupTabs reads indexes 0 and 1, so they must match the fragment
     * list.
     */
    private ArrayList<String> titles;

    /**
     * Text colour comes from a colour state list, so the label colour follows the tab's state,
     * such as selected versus not selected.
     */
    private View createTabView(String title) {
        TextView textView = new TextView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(layoutParams);
        textView.setPadding(0, 5, 0, 5);
        textView.setGravity(Gravity.CENTER);

        textView.setText(title);
        textView.setTextColor(getResources().getColorStateList(R.color.study_circle_text_bg));
        return textView;
    }

    private void setupViews() {
        ButterKnife.bind(this);

        // With only two pages, a limit of 2 keeps both fragments alive while switching tabs.
        viewPager.setOffscreenPageLimit(2);

        titles = new ArrayList<>();
        titles.add("附近圈");
        titles.add("班级圈");

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new NearCircleFragment());
        fragments.add(new ClassCircleFragment());

        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(fragmentAdapter);

        // Creates one tab per adapter page from its titles; setupTabs relies on these tabs
        // existing, since getTabAt would otherwise return null.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);

        setupTabs();
    }

    private void setupTabs() {
        tabLayout.getTabAt(0).setCustomView(createTabView(titles.get(0)));
        tabLayout.getTabAt(1).setCustomView(createTabView(titles.get(1)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passing to super lets the support library route results to fragments that started the
        // request.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_study_circle);

        // setupMenu returns the toolbar, and this activity handles its menu clicks.
        setupMenu(R.menu.menu_class_share).setOnMenuItemClickListener(this);
        setTitleText("学习圈");

        setupViews();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.add) {
            UploadMenuPopup uploadMenuPopup =
                    new UploadMenuPopup(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 视频
                            Bundle bundle = new Bundle();
                            // Taps on any view other than these three buttons start nothing.
                            if (v.getId() == R.id.pop_upload_video) {
                                bundle.putInt("type", 1);
                                bd.startActivity(UploadAct.class, bundle);
                            }
                            // 相册
                            else if (v.getId() == R.id.pop_upload_photos) {
                                bundle.putInt("type", 0);
                                bd.startActivity(UploadAct.class, bundle);
                            }
                            // 录音
                            else if (v.getId() == R.id.pop_upload_recording) {
                                bundle.putInt("type", 2);
                                bd.startActivity(UploadAct.class, bundle);
                            }
                        }
                    });

            // PopupWindow.setElevation exists only from API 21, so older devices show the popup
            // flat.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                uploadMenuPopup.setElevation(10);
            }
            // Drops below the add item, shifted 80 dp to the left after converting dp to pixels
            // for this screen.
            uploadMenuPopup.showAsDropDown(findViewById(R.id.add),
                    DensityUtil.dp2px(this, -80), 0);
        }
        // Returns false even for the add item.
        return false;
    }
}

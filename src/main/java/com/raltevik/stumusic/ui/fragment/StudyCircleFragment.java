/*
 * Hosts a two-page pager of circle feeds, a nearby page and a class page, and drives tab controls
 * that live in the activity's layout, not the fragment's. Scroll callbacks move an indicator and
 * cross-fade the scale and colour of the two tab titles as the pager moves, and block tab clicks
 * while the user drags. A new-comment count is loaded on resume, on becoming visible and whenever
 * either child page asks through a shared refresh listener, and it drives both a banner and a
 * badge. initViews must run before any pager or click callback, since those use the views it looks
 * up.
 */
package com.raltevik.stumusic.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseFragment;
import com.raltevik.stumusic.bean.NewComment;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.ui.me.adapter.FragmentAdapter;
import com.raltevik.stumusic.ui.studycircle.MyShareAct;
import com.raltevik.stumusic.ui.studycircle.fragment.ClassCircleFragment;
import com.raltevik.stumusic.ui.studycircle.fragment.NearCircleFragment;
import com.raltevik.stumusic.util.DensityUtil;
import com.raltevik.stumusic.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class StudyCircleFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    @BindView(R.id.view_study_circle)
    ViewPager viewPager;
    @BindView(R.id.fl_new_comment)
    FrameLayout fl_new_comment;
    @BindView(R.id.tv_new_comment)
    TextView tv_new_comment;

    private ArrayList<String> titles;
    private View toggleView;
    private LinearLayout classCircleLayout;
    private LinearLayout nearbyLayout;
    private TextView nearbyTab;
    private TextView classTab;
    private NearCircleFragment nearCircleFragment;
    private ClassCircleFragment classCircleFragment;
    private TextView circleNumView;

    /**
     * Given to both child pages so they can ask this fragment to reload the new-comment count.
     */
    public interface OnCircleRefreshListener {
        void refreshCircle();
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 1 is ViewPager's dragging state and 0 its idle state; tabs are unclickable during
        // a drag, and at rest the indicator snaps to 110dp times the current page.
        if (state == 1) {
            setTabsClickable(false);
        } else if (state == 0) {
            setTabsClickable(true);
            toggleView.setX(DensityUtil.dp2px(getContext(), 110f) * viewPager.getCurrentItem());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Logger.info("positionOffset=" + positionOffset + "\n position = " + position);
        // A zero offset is skipped, leaving a settled page's look to the idle handler and initial
        // setup.
        if (positionOffset != 0) {
            // move the indicator and cross-fade scale and colour of the two tab titles
            toggleView.setX(DensityUtil.dp2px(getContext(), 110f) * positionOffset);
            nearbyTab.setScaleX(1f - 2 * positionOffset / 19);
            nearbyTab.setScaleY(1f - 2 * positionOffset / 19);
            nearbyTab.setTextColor(ColorUtils.blendARGB(Color.WHITE, getResources().getColor(R.color.gray_dd), positionOffset));
            classTab.setScaleX(17f / 19 + 2 * positionOffset / 19);
            classTab.setScaleY(17f / 19 + 2 * positionOffset / 19);
            classTab.setTextColor(ColorUtils.blendARGB(getResources().getColor(R.color.gray_dd), Color.WHITE, positionOffset));
        }
    }

    private void loadNewCommentCount() {
        new ApiClient(getActivity(), "https://service.example/api/share/getNewShareComment.do").addParam("sessionId", bd.getSessionId())
                .addParam("type", "1")
                .requestObject(new ObjectCallback<NewComment>() {
                    @Override
                    public void onSuccess(NewComment data) {
                        // A count above zero shows the banner and badge with the number; zero or
                        // less hides both.
                        int count = data.getNewComment();
                        if (count > 0) {
                            fl_new_comment.setVisibility(View.VISIBLE);
                            circleNumView.setVisibility(View.VISIBLE);
                            tv_new_comment.setText(count + "条新评论");
                            circleNumView.setText("" + count);
                        } else {
                            fl_new_comment.setVisibility(View.GONE);
                            circleNumView.setVisibility(View.GONE);
                        }
                    }
                }, null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study_circle, container, false);
        initViews(view);
        return view;
    }


    private void initViews(View view) {
        ButterKnife.bind(this, view);
        // The badge is looked up in the activity's layout, so it is found only when the host
        // layout contains it.
        circleNumView = (TextView) getActivity().findViewById(R.id.tv_circle_num);
        // A limit of 2 keeps both pages alive while switching.
        viewPager.setOffscreenPageLimit(2);
        titles = new ArrayList<>();
        titles.add("附近圈");
        titles.add("班级圈");

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(nearCircleFragment = new NearCircleFragment());
        fragmentList.add(classCircleFragment = new ClassCircleFragment());

        // One listener serves both pages, so a refresh in either reloads the same count.
        OnCircleRefreshListener listener = new OnCircleRefreshListener() {
            @Override
            public void refreshCircle() {
                loadNewCommentCount();
            }
        };

        nearCircleFragment.setCallback(listener);
        classCircleFragment.setCallback(listener);

        FragmentAdapter adapter = new FragmentAdapter(getActivity().getSupportFragmentManager(), fragmentList, titles);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(this);
        toggleView = getActivity().findViewById(R.id.toggle);
        nearbyTab = (TextView) getActivity().findViewById(R.id.tv_nearby_circle);
        classTab = (TextView) getActivity().findViewById(R.id.tv_class_circle);
        classCircleLayout = (LinearLayout) getActivity().findViewById(R.id.ll_class_circle);
        nearbyLayout = (LinearLayout) getActivity().findViewById(R.id.ll_nearby_circle);
        nearbyLayout.setOnClickListener(this);
        classCircleLayout.setOnClickListener(this);
        fl_new_comment.setOnClickListener(this);

        // Starts the class title at the smaller scale that matches offset 0 in onPageScrolled.
        classTab.setScaleX(17f / 19);
        classTab.setScaleY(17f / 19);
    }

    private void setTabsClickable(boolean clickable) {
        classCircleLayout.setClickable(clickable);
        nearbyLayout.setClickable(clickable);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_nearby_circle:
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_class_circle: {
                // Tapping the class tab while its page is shown opens the class popup with an up
                // arrow, and dismissing it restores the down arrow; on the other page the tap only
                // switches pages.
                if (viewPager.getCurrentItem() == 1) {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_up);
                    classTab.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    classCircleFragment.showClassPopup(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down);
                            classTab.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                        }
                    });
                } else {
                    viewPager.setCurrentItem(1);
                }
                break;
            }
            // The banner opens the user's shares.
            case R.id.fl_new_comment:
                bd.startActivity(MyShareAct.class);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadNewCommentCount();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads the count each time the page becomes visible, on top of the reload in onResume.
        if(isVisibleToUser){
            loadNewCommentCount();
        }
    }
}

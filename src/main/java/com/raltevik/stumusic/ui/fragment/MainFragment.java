/*
 * Home screen: a banner of server-supplied adverts above buttons that lead to study and music
 * sections. onCreateView inflates the layout, and initViews binds the banner, registers this
 * fragment as the click listener for every button and requests the adverts, so each newly created
 * view fetches them again. A banner tap opens that advert's url in CommonWebAct. onClick maps each
 * button id to its screen; the two singing buttons share one screen and differ only in the isFree
 * flag.
 */
package com.raltevik.stumusic.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseFragment;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.ADInfo;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ListCallback;
import com.raltevik.stumusic.ui.ActivityAreaAct;
import com.raltevik.stumusic.ui.CommonWebAct;
import com.raltevik.stumusic.ui.materials.VideoMaterialsAct;
import com.raltevik.stumusic.ui.musicclub.MusicClubAct;
import com.raltevik.stumusic.ui.singing.SingingClassListAct;
import com.raltevik.stumusic.ui.studycenter.XuebaAct;
import com.raltevik.stumusic.ui.studycenter.daily.ComprehensiveQuestionBankAct;
import com.raltevik.stumusic.ui.studycenter.questionbank.QuestionBankAct;
import com.raltevik.stumusic.view.cycleImage.ImageCycleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主布局
 */
public class MainFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Assigned when ButterKnife.bind runs in initViews. setData and startPlay are called on it
     * only after the adverts arrive.
     */
    @BindView(R.id.icv_banner)
    ImageCycleView cycleView;

    private void initViews(View v) {
        ButterKnife.bind(this, v);
        v.findViewById(R.id.btn_video).setOnClickListener(this);
        v.findViewById(R.id.btn_daily).setOnClickListener(this);
        v.findViewById(R.id.btn_straight_student).setOnClickListener(this);
        v.findViewById(R.id.btn_comprehensive).setOnClickListener(this);
        v.findViewById(R.id.btn_activity).setOnClickListener(this);
        v.findViewById(R.id.btn_music_center).setOnClickListener(this);
        v.findViewById(R.id.btn_art_center).setOnClickListener(this);
        v.findViewById(R.id.btn_singing).setOnClickListener(this);
        v.findViewById(R.id.btn_child_singing).setOnClickListener(this);
        // Called after binding, because the success callback writes to cycleView.
        requestADInfo();
    }

    /**
     * 轮播广告位
     */
    private void requestADInfo() {
        new ApiClient(getActivity(), "https://music.school.example/api/news/musicAdvertisingList.do")
                .addParam("sessionId", ((MyApp) getActivity().getApplication()).getSessionId())
                .addParam("clientType", "2")
                .requestList(new ListCallback<ADInfo>() {
                    @Override
                    public void onSuccess(List<ADInfo> list) {
                        // A null or empty list, or a detached fragment, leaves the banner untouched
                        // and never starts it cycling.
                        if (null == list || list.size() == 0 || getActivity() == null) {
                            return;
                        }
                        // setData takes an ArrayList, so the list from requestList is cast and
                        // must really be one.
                        cycleView.setData((ArrayList<ADInfo>) list, new ImageCycleView.ImageCycleCallback() {
                            @Override
                            public void onItemClick(ADInfo info, int ID, View view) {
                                Bundle bundle = new Bundle();
                                // Each advert's own title and url fill the bundle, under the same
                                // keys the art center button uses for its fixed page.
                                bundle.putString("title", info.getTitle());
                                bundle.putString("url", info.getUrl());
                                bd.startActivity(CommonWebAct.class, bundle);
                            }

                            @Override
                            public void loadImage(String path, ImageView mAdvImage) {
                                // An image may be requested after the fragment has left its
                                // activity. Glide.with needs a non-null activity, so loading stops
                                // here in that case.
                                if (getActivity() == null) {
                                    return;
                                }
                                Glide.with(getActivity()).load(path).apply(RequestOptions.centerCropTransform()).into(mAdvImage);
                            }
                        });
                        // Cycling starts only after the data is set.
                        cycleView.startPlay();
                    }
                }, null);
    }


    @Override
    public void onClick(View view) {
        // Each of the nine buttons registered in initViews has a case here; any other id does
        // nothing.
        switch (view.getId()) {
            case R.id.btn_daily:
                bd.startActivity(QuestionBankAct.class);
                break;
            case R.id.btn_comprehensive:
                bd.startActivity(ComprehensiveQuestionBankAct.class);
                break;
            case R.id.btn_video:
                bd.startActivity(VideoMaterialsAct.class);
                break;
            case R.id.btn_straight_student:
                bd.startActivity(XuebaAct.class);
                break;
            case R.id.btn_activity:
                bd.startActivity(ActivityAreaAct.class);
                break;
            case R.id.btn_art_center:
                // Variables declared in one switch block share a scope across its cases, so each
                // bundle needs its own name.
                Bundle bundle = new Bundle();
                bundle.putString("title", "艺考中心");
                bundle.putString("url", "http://www.artcenter.example/test//mobile/index.do");
                bd.startActivity(CommonWebAct.class, bundle);
                break;
            case R.id.btn_music_center:
                bd.startActivity(MusicClubAct.class);
                break;
            case R.id.btn_singing:
                Bundle bundle1 = new Bundle();
                // isFree is 1 for this button and 0 for btn_child_singing; that flag is the only
                // difference SingingClassListAct receives.
                bundle1.putInt("isFree", 1);
                bd.startActivity(SingingClassListAct.class, bundle1);
                break;
            case R.id.btn_child_singing:
                Bundle bundle2 = new Bundle();
                bundle2.putInt("isFree", 0);
                bd.startActivity(SingingClassListAct.class, bundle2);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's host attaches the returned view itself.
        View root = inflater.inflate(R.layout.fragment_main_one, container, false);
        initViews(root);
        return root;
    }
}

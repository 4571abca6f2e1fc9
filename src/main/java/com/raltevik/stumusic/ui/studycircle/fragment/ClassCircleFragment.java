/*
 * Shows a refreshable list of class shares for one selected class, with a class picker, share
 * deletion and a detail screen. initViews binds the list, finds the title TextView and toolbar in
 * the host activity, starts loading the class list and triggers the first refresh. onLoad sends
 * the current classId, which classSelectListener changes before refreshing again. Tapping a row
 * stores its index in position and opens the detail screen with request code 3. onActivityResult
 * then writes the returned share back at that index.
 */
package com.raltevik.stumusic.ui.studycircle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseAct;
import com.raltevik.stumusic.base.BaseFragment;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.AllClasses;
import com.raltevik.stumusic.bean.Share;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ListCallback;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.http.SystemEnum;
import com.raltevik.stumusic.ui.fragment.StudyCircleFragment;
import com.raltevik.stumusic.ui.studycircle.StudyCircleInfoAct;
import com.raltevik.stumusic.ui.studycircle.adapter.ShareListAdapter;
import com.raltevik.stumusic.view.dialog.DialogClickListener;
import com.raltevik.stumusic.view.popup.SelectClassMechanismPopup;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;

import java.util.ArrayList;
import java.util.List;

public class ClassCircleFragment extends BaseFragment implements BaseRefreshView.BaseRefreshViewListener{
    private Toolbar toolbar;
    /**
     * Stays null until loadClasses succeeds; showClassPopup uses that to choose between loading
     * and showing the picker.
     */
    private List<AllClasses> allClasses;
    /**
     * Label shown in the host activity's title view; replaced by the name of the class matched
     * from the arguments or picked in the popup.
     */
    String className = "全部";
    /**
     * Sent as classesId on every load; starts empty and is changed only by classSelectListener,
     * not by the "classid" argument.
     */
    private String classId = "";
    private StudyCircleFragment.OnCircleRefreshListener callback;
    private TextView classNameView;
    /**
     * Fragment arguments captured in initViews; loadClasses reads "classid" from this Bundle and
     * writes "type" back into it.
     */
    private Bundle arguments;
    /**
     * Index of the last tapped row, read by onActivityResult to choose which row to replace.
     */
    int position = 0;
    private com.raltevik.stumusic.ui.studycircle.adapter.ShareListAdapter adapter;
    @BindView(R.id.bfv_recycle)
    BaseRefreshView<Share> refreshView;

    /**
     * Fetches classes with type "3" and keeps them in allClasses. If arguments exist, it takes the
     * first class whose id equals the "classid" argument, copies its name into className and
     * stores its type, parsed as an int, under "type". The title view is set afterwards either
     * way, so it keeps the previous label when nothing matches.
     */
    private void loadClasses() {
        new ApiClient(getActivity(), "https://app-server.example/api/stuClasses/getAllClasses.do")
                .addParam("sessionId", ((MyApp) getActivity().getApplication()).getSessionId())

                .addParam("type","3")
                .requestList(new ListCallback<AllClasses>() {
                    @Override
                    public void onSuccess(List<AllClasses> result) {
                        allClasses = result;
                        if (arguments != null) {
                            String acClassId = arguments.getString("classid");
                            for(AllClasses classes: allClasses){
                                if(classes.getId().equals(acClassId)){
                                    className = classes.getClassesName();
                                    arguments.putInt("type", Integer.parseInt(classes.getType()));
                                    break;
                                }
                            }

                        }
                        classNameView.setText(className);
                    }
                }, null);
    }

    private void initViews(View view) {
        // Binding must come first because refreshView is used a few lines below.
        ButterKnife.bind(this, view);
        arguments = getArguments();
        // Both views are looked up in the activity, not in this fragment's layout, so the host
        // layout must contain them.
        classNameView = getActivity().findViewById(R.id.tv_class_circle);
        toolbar = getActivity().findViewById(R.id.toobar);
        loadClasses();
        adapter = new ShareListAdapter(getActivity(), 2);
        refreshView.setAdapter(adapter);
        refreshView.setBaseRefreshViewListener(this);
        refreshView.setNoDataHint("暂无班级分享");
        // Starts the first load only after the adapter and listener are attached.
        refreshView.onRefresh();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Captured as final so the delete callback acts on the share that was tapped.
                final Share item = (Share) adapter.getData().get(position);
                if (view.getId() == R.id.ib_share_delete) {
                    // Deletes only after confirmation; on success it reloads this list and asks
                    // the parent circle to refresh too.
                    bd.showConfirmDialog("是否删除该分享?", new DialogClickListener() {
                        @Override
                        public void onDialogClick(View v) {
                            new ApiClient(getActivity(), "https://app-server.example/api/share/shareDelete.do")
                                    .addParam("sessionId", ((MyApp) getActivity().getApplication()).getSessionId())
                                    .addParam("shareId", item.getId())
                                    .requestObject(new ObjectCallback<JSONObject>() {
                                        @Override
                                        public void onSuccess(JSONObject object) {
                                            bd.showShortToast("删除分享成功");
                                            refreshView.onRefresh();
                                            if(callback != null){
                                                callback.refreshCircle();
                                            }
                                        }
                                    }, null);
                        }
                    });
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Kept for onActivityResult, which replaces the row at this index.
                ClassCircleFragment.this.position = position;
                Share s = (Share) adapter.getData().get(position);
                Intent i1 = new Intent(getActivity(),
                        StudyCircleInfoAct.class);
                Bundle b1 = new Bundle();
                b1.putSerializable("share", s);
                i1.putExtras(b1);
                // Request code 3 is the one onActivityResult checks for.
                startActivityForResult(i1, 3);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Expects the updated share in the "shareinfo" extra and puts it in the remembered row,
        // then redraws the whole list.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            Share cur = (Share) data
                    .getSerializableExtra("shareinfo");
            refreshView.getDataList().set(position, cur);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Built again on every successful showClassPopup call, using the current allClasses.
     */
    SelectClassMechanismPopup classesPopup;
    /**
     * When classes are not loaded yet, this only starts loadClasses and shows nothing, so the
     * caller must call it again later. Otherwise it builds the picker, passes the dismiss listener
     * through and drops it below the activity toolbar.
     */
    public void showClassPopup(PopupWindow.OnDismissListener popupDismissListener){
        if(allClasses == null){
            loadClasses();
        }else{
            classesPopup = new SelectClassMechanismPopup(getActivity(), allClasses, classSelectListener);
            // setElevation exists on PopupWindow only from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){//21
                classesPopup.setElevation(10);
            }
            classesPopup.setOnDismissListener(popupDismissListener);
            classesPopup.showAsDropDown(toolbar, 0, 0);
        }
    }

    /**
     * A pick updates the label and classId and then refreshes, so the next onLoad sends the new
     * classesId.
     */
    SelectClassMechanismPopup.OnClassSelectedListener classSelectListener = new SelectClassMechanismPopup.OnClassSelectedListener() {

        @Override
        public void onClassSelected(AllClasses classes) {
            className = classes.getClassesName();
            classNameView.setText(className);
            classId = classes.getId();
            refreshView.onRefresh();
        }
    };
    public void setCallback(StudyCircleFragment.OnCircleRefreshListener callback){
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_circle, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onLoad(String size, String start, Boolean fromStart) {
        new ApiClient(getActivity(), "https://app-server.example/api/share/shareList.do")
                .addParam("sessionId", ((MyApp) getActivity().getApplication()).getSessionId())
                .addParam("start", start).addParam("size", size)
                .addParam("channelType", "2").addParam("userType", "1").addParam("classesId", classId)
                .addParam("crood", (((BaseAct) getActivity()).getLocation() == null ? "" : ((BaseAct) getActivity()).getLocation().getLongitude()) + ","
                        + (((BaseAct) getActivity()).getLocation() == null ? "" : ((BaseAct) getActivity()).getLocation().getLatitude()))
                .requestList(new ListCallback<Share>() {

                    @Override
                    public void onFailure(Throwable tx) {
                        refreshView.showLoadError();
                    }

                    @Override
                    public void onSuccess(List<Share> result) {
                        // Restores the default hint, because onResult may have replaced it with a
                        // server message.
                        refreshView.setNoDataHint("暂无班级分享");
                        refreshView.showData(result);
                    }
                }, new ApiClient.ResultListener() {

                    @Override
                    public void onResult(int code, String desc) {
                        // A business-exception code shows the server's message as the empty-list
                        // hint. Any other code restores the default hint and shows the load error.
                        if(code == SystemEnum.ResultCode.BUSINESSEXCEPTION.getVal()){
                            refreshView.setNoDataHint(desc);
                            refreshView.showData(new ArrayList());
                        }else{
                            refreshView.setNoDataHint("暂无班级分享");
                            refreshView.showLoadError();
                        }
                    }
                }, null);
    }
}

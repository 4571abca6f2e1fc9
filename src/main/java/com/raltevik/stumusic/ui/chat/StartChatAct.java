/*
 * Lists the user's classmates and teachers grouped under their class names, and opens a private
 * chat with whichever person is tapped. onCreate sets the layout and toolbar, then initRefreshView
 * binds the refresh view, installs the sectioned adapter and starts the first load, which is
 * handled in onLoad. onLoad flattens the server's class list into header rows and person rows and
 * hands them to the refresh view. A tap on a person row puts that person into the chat library's
 * user cache before opening the conversation.
 */
package com.raltevik.stumusic.ui.chat;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.ClassesUserList;
import com.raltevik.stumusic.bean.MySection;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ListCallback;
import com.raltevik.stumusic.ui.chat.adapter.StartChatAdapter;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class StartChatAct extends BaseBackAct implements BaseRefreshView.BaseRefreshViewListener {
    /**
     * Assigned when ButterKnife.bind runs in initRefreshView, and null before that.
     */
    @BindView(R.id.bfv_recycle)
    BaseRefreshView<MySection> refreshView;


    @Override
    public void onLoad(String size, String start, Boolean fromStart) {
        // One request returns every class with its members, so the size, start and fromStart
        // arguments are never sent.
        new ApiClient(this, "https://music.school.example/api/stuClasses/stuClassesUserList.do")
                .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                .addParam("clientType", "1")
                .requestList(new ListCallback<ClassesUserList>() {
                    @Override
                    public void onSuccess(List<ClassesUserList> list) {
                        // Rows are built in display order: classes A (members x, y) and B (member
                        // z) become [header A, x, y, header B, z].
                        List<MySection> mySectionList = new ArrayList<>();
                        if (list != null) {
                            for (ClassesUserList c : list) {
                                mySectionList.add(new MySection(true, c.getClassesName()));
                                // the current user is not listed as a chat partner
                                for (ClassesUserList.UserData u : c.getUserList()) {
                                    if (!RongIM.getInstance().getCurrentUserId().equals(u.getUserId())) {
                                        mySectionList.add(new MySection(u));
                                    }
                                }
                            }
                            // Only a non-null list reaches showData. A class whose members are all
                            // filtered out still shows its header row.
                            refreshView.showData(mySectionList);
                        }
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

    private void initRefreshView() {
        // Binding must come first, or refreshView is still null on the next line.
        ButterKnife.bind(this);
        StartChatAdapter adapter = new StartChatAdapter(R.layout.item_start_chat_people, R.layout.item_start_chat_class_name, StartChatAct.this);
        refreshView.setAdapter(adapter);
        refreshView.setBaseRefreshViewListener(this);
        refreshView.setNoDataHint("暂无老师/同学");
        // Starts the initial load. Everything comes back in one response, so afterwards the page
        // size is set to Integer.MAX_VALUE and both load-more and pull-to-refresh are switched
        // off.
        refreshView.onRefresh();
        refreshView.pageSize = Integer.MAX_VALUE;
        refreshView.setEnableLoadMore(false);
        refreshView.setEnableRefresh(false);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MySection mySection = (MySection) adapter.getData().get(position);
                // Header rows carry no person, and a row without a user id cannot open a chat, so
                // both are ignored.
                if (!mySection.isHeader && !TextUtils.isEmpty(mySection.t.getUserId())) {
                    // Uri.parse throws on null, so a missing avatar becomes an empty string.
                    String url = mySection.t.getUserImage() == null ? "" : mySection.t.getUserImage();
                    // Caching the name and avatar first lets the chat screen show them for this
                    // user id.
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(mySection.t.getUserId(), mySection.t.getUserName(), Uri.parse(url)));
                    RongIM.getInstance().startPrivateChat(StartChatAct.this, mySection.t.getUserId(), mySection.t.getUserName());
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initRefreshView binds views from it.
        setContentView(R.layout.act_base_refresh);
        createToolbar();
        setTitleText("选择老师/同学");
        initRefreshView();
    }
}

/*
 * Shows one study-circle share in detail: a header built from the share passed in the intent, then
 * a list where type-0 items hold like figures and liked user names and type-1 items hold one
 * comment each. onCreate records a view, requests fresh like figures for the share, and then
 * builds the views. Loading like users inserts or updates the type-0 item before a refresh, and
 * each comment load rebuilds the list around that item. The share object is the shared state:
 * server replies are copied into it and into the type-0 item, and finishWithResult writes the
 * item's figures back and returns the share to the caller as "shareinfo".
 */
package com.raltevik.stumusic.ui.studycircle;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltevik.ijkplayertest.widget.VideoPlayerView;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.Comment;
import com.raltevik.stumusic.bean.Share;
import com.raltevik.stumusic.bean.ShareLikeStr;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ListCallback;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.ui.studycircle.adapter.CommentAdapter;
import com.raltevik.stumusic.ui.studycircle.adapter.ShareDetailItem;
import com.raltevik.stumusic.ui.studycircle.adapter.ThumbnailAdapter;
import com.raltevik.stumusic.util.Logger;
import com.raltevik.stumusic.view.RoundImageView;
import com.raltevik.stumusic.view.dialog.DialogClickListener;
import com.raltevik.stumusic.view.playrecording.DailyRecordingView;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the toolbar menu listener for deletion, the click listener for the send-comment button
 * and the load listener for the refresh view, so all three callbacks act on this activity's state.
 */
public class StudyCircleInfoAct extends BaseBackAct implements Toolbar.OnMenuItemClickListener,
        View.OnClickListener, BaseRefreshView.BaseRefreshViewListener {
    @BindView(R.id.bfv_recycle)
    BaseRefreshView<ShareDetailItem> refreshView;
    @BindView(R.id.ll_comment)
    LinearLayout ll_comment;
    @BindView(R.id.et_comment)
    EditText et_comment;
    @BindView(R.id.btn_share)
    Button btn_share;
    /**
     * Read from the intent in onCreate, updated from server replies, and handed back as the
     * activity result.
     */
    Share share;
    /**
     * Backing list given to the adapter when it is created; the load callbacks work on
     * refreshView.getDataList() instead.
     */
    List<ShareDetailItem> itemList = new ArrayList<>();
    CommentAdapter adapter;
    /**
     * Set only for video shares (type 3) and null otherwise, which is why the lifecycle methods
     * check it before forwarding.
     */
    VideoPlayerView videoPlayer;
    RelativeLayout shareTitleLayout;

    /**
     * Looked up from the header for every share type, so it is null only when the header was never
     * built.
     */
    DailyRecordingView recordingView;

    /**
     * 根据分享ID 调用接口获取最新分享的信息
     */
    private void loadShareList(String shareId) {
        // Requests the first 16 shares filtered by this share ID; crood is "longitude,latitude",
        // for example "120.1,30.2", or just "," when no location is known.
        new ApiClient(this, "https://app.example/api/share/shareList.do")
                .addParam("sessionId", bd.getSessionId())
                .addParam("start", "0")
                .addParam("size", "16")
                .addParam("channelType", "2")
                .addParam("userType", "1")
                .addParam("classesId", "")
                .addParam("shareId", shareId)
                .addParam("crood", (getLocation() == null ? "" : getLocation().getLongitude())
                        + "," + (getLocation() == null ? "" : getLocation().getLatitude()))
                .requestList(new ListCallback<Share>() {
            @Override
            public void onSuccess(List<Share> shareList) {
                // 分享已被删除则提示并关闭，否则用最新的点赞数和豆子数刷新
                Share latest = null;
                // Keeps the last share in the reply whose ID equals the current one; only the
                // returned list is searched, so a share missing from it is treated as deleted.
                for (Share s : shareList) {
                    if (s.getId().equals(share.getId())) latest = s;
                }
                if (latest == null) {
                    bd.showToast("该分享已被删除!");
                    bd.finishWithAnim();
                    return;
                }
                // Figures go both into the share, for the result returned on exit, and into every
                // type-0 item shown by the adapter; the like score becomes the item's bean count.
                share.setLikeCount(latest.getLikeCount());
                share.setLikeScore(latest.getLikeScore());
                share.setIsLike(latest.getIsLike());
                for (ShareDetailItem item : refreshView.getDataList()) {
                    if (item.getItemType() == 0) {
                        item.setLikeCount(latest.getLikeCount());
                        item.setBeanCount(latest.getLikeScore());
                        item.setLiked(latest.getIsLike());
                    }
                }
                // Uses adapter and refreshView, which initViews sets up after onCreate has sent
                // this request.
                adapter.notifyDataSetChanged();
            }
        }, null);
    }

    /**
     * 加载评论区域的数据
     *
     * @param keepHeader 是否保留头部区域
     */
    private void loadComments(String start, String size, final Boolean keepHeader) {
        // start and size arrive as strings straight from the refresh view's onLoad.
        new ApiClient(this, "https://app.example/api/share/shareCommentList.do")
                .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                .addParam("shareId", share.getId())
                .addParam("start", start)
                .addParam("size", size)
                .addParam("clientType", "1")
                .requestList(new ListCallback<Comment>() {
                    // Transport failures only switch the refresh view to its error state.
                    @Override
                    public void onFailure(Throwable e) {
                        refreshView.showLoadError();
                    }

                    @Override
                    public void onSuccess(List<Comment> commentList) {
                        // The list is rebuilt from scratch. For example, with current data [like
                        // item, old comment], keepHeader true and two new comments, the result is
                        // [like item, new 1, new 2]; with keepHeader false it is only the two new
                        // comments.
                        List<ShareDetailItem> list = new ArrayList<>();
                        // This local list shadows the itemList field and reads the refresh view's
                        // current data, which the null check allows to be absent.
                        List<ShareDetailItem> itemList = refreshView.getDataList();
                        if (itemList != null && keepHeader) {
                            for (ShareDetailItem item : itemList) {
                                if (item.getItemType() == 0) {
                                    list.add(item);
                                }
                            }
                        }
                        for (Comment data : commentList) {
                            ShareDetailItem item = new ShareDetailItem(1);
                            item.setTime(data.getCommentTime());
                            item.setContent(data.getContent());
                            item.setHeadImg(data.getUserImg());
                            item.setUserName(data.getUserName());
                            list.add(item);
                        }
                        refreshView.showData(list);
                    }
                }, new ApiClient.ResultListener() {
                    // A non-success server status shows the server's message as a toast and also
                    // sets the error state.
                    @Override
                    public void onResult(int status, String message) {
                        bd.showToast(message);
                        refreshView.showLoadError();
                    }
                }, null);
    }


    /**
     * Fetches the names of users who liked the share and stores them on the type-0 item, building
     * that item from the share's figures when the list has none. initViews calls it with false;
     * passing true redraws the adapter at once.
     */
    public void loadLikeUsers(final boolean notifyAdapter) {
        new ApiClient(this, "https://app.example/api/share/shareLikeUsers.do")
                .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                .addParam("shareId", share.getId())
                .requestObject(new ObjectCallback<ShareLikeStr>() {
                    @Override
                    public void onSuccess(ShareLikeStr likeStr) {
                        List<ShareDetailItem> itemList = refreshView.getDataList();
                        // Ends at the index of the last type-0 item, or stays -1 when there is
                        // none.
                        int postion = -1;
                        for (int i = 0; i < itemList.size(); i++) {
                            if (itemList.get(i).getItemType() == 0) {
                                postion = i;
                            }
                        }
                        if (postion == -1) {
                            ShareDetailItem item = new ShareDetailItem(0);
                            item.setBeanCount(share.getLikeScore());
                            item.setLikeCount(share.getLikeCount());
                            item.setIsMine(share.getIsMy());
                            item.setLiked(share.getIsLike());
                            item.setShareId(share.getId());
                            item.setViewCount(share.getViewCount());
                            item.setLikedUserName(likeStr.getMap().getUserNames());
                            // Inserted at index 0 so it comes before every comment item.
                            itemList.add(0, item);
                        } else {
                            itemList.get(postion).setLikedUserName(likeStr.getMap().getUserNames());
                        }
                        if (notifyAdapter) adapter.notifyDataSetChanged();
                        Logger.log("adapter HeaderLayoutCount"
                                + adapter.getHeaderLayoutCount()
                                + "  ItemCount:" + adapter.getItemCount()
                                + "  postion:" + postion);
                        // The refresh runs only after the type-0 item is in place, so any load
                        // that keeps type-0 items has it to keep.
                        refreshView.onRefresh();
                    }
                }, null);
    }

    /**
     * 退出该页面，返回结果
     */
    private void finishWithResult() {
        // Each type-0 item's figures are written into the share. The view count string must parse
        // as an integer, and one is added to it, so "41" is returned as "42".
        List<ShareDetailItem> itemList = refreshView.getDataList();
        for (ShareDetailItem item : itemList) {
            if (item.getItemType() == 0) {
                share.setLikeCount(item.getLikeCount());
                share.setLikeScore(item.getBeanCount());
                share.setViewCount(String.valueOf(Integer.valueOf(item.getViewCount()) + 1));
            }
        }
        // The share goes back on the launching intent under "shareinfo" with RESULT_OK.
        setResult(RESULT_OK, getIntent().putExtra("shareinfo", share));
        bd.finishWithAnim();
    }

    private void initViews() {
        // Binding must come first, because the adapter, listener and header setup below all use
        // the bound refreshView.
        ButterKnife.bind(this);
        adapter = new CommentAdapter(this, itemList);
        refreshView.setAdapter(adapter);
        refreshView.setBaseRefreshViewListener(this);
        refreshView.setNoDataHint("暂无评论");
        // addShareHeader calls adapter.addHeaderView, so the adapter has to exist before this
        // call.
        addShareHeader();
        loadLikeUsers(false);

        btn_share.setOnClickListener(this);
    }

    /**
     * 加载分享界面头部的view
     */
    private void addShareHeader() {
        // Inflated against refreshView for layout parameters but not attached; the adapter adds it
        // as a header at the end of this method.
        View header = getLayoutInflater().inflate(R.layout.item_share_title, refreshView, false);
        shareTitleLayout = (RelativeLayout) header.findViewById(R.id.rl_share_title);
        RoundImageView personHead = (RoundImageView) header.findViewById(R.id.riv_person);
        if (!TextUtils.isEmpty(share.getShareUserImg())) {
            Glide.with(this)
                    .load(share.getShareUserImg())
                    .apply(RequestOptions.placeholderOf(R.mipmap.register_head))
                    .into(personHead);
        } else {
            personHead.setImageResource(R.mipmap.register_head);
        }
        TextView userName = (TextView) header.findViewById(R.id.tv_person);
        if (share.getIsVip() == 0) {
            userName.setCompoundDrawables(null, null, null, null);
            userName.setTextColor(getResources().getColor(R.color.black_1f));
        } else {
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
            // its minimum size first.
            Drawable drawable = getResources().getDrawable(R.drawable.icon_vip);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            userName.setCompoundDrawables(null, null, drawable, null);
            userName.setCompoundDrawablePadding(10);
            userName.setTextColor(getResources().getColor(R.color.yellow_fe));
        }
        userName.setText(share.getShareUserName());
        TextView shareTime = (TextView) header.findViewById(R.id.tv_share_time);
        shareTime.setText(share.getShareTime());
        TextView shareRemark = (TextView) header.findViewById(R.id.tv_share_introduction);
        shareRemark.setText(share.getRemark());
        RelativeLayout videoLayout = (RelativeLayout) header.findViewById(R.id.rl_videoview);
        RecyclerView picturelayout = (RecyclerView) header.findViewById(R.id.rv_images);
        recordingView = (DailyRecordingView) header.findViewById(R.id.drv_recording);
        // The share type picks the media block: 1 shows a three-column grid of thumbnails, 3 a
        // video player and 2 the recording view; any other type changes no visibility.
        if (share.getShareType() == 1) {
            recordingView.ll_daily_recording.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            picturelayout.setVisibility(View.VISIBLE);
            picturelayout.setLayoutManager(new GridLayoutManager(this, 3));
            picturelayout.setHasFixedSize(true);
            ThumbnailAdapter picAdapter = new ThumbnailAdapter(this, share.getSmallurlList());
            picturelayout.setAdapter(picAdapter);
            picAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Bundle b = new Bundle();
                    b.putInt("position", position);
                    // Thumbnails come from the small URL list, but a tap opens the full URL list
                    // at the tapped position; the cast requires that list to be Serializable.
                    b.putSerializable("images", (Serializable) share.getUrlList());
                    bd.startActivity(ImageDetailsAct.class, b);
                }
            });
        } else if (share.getShareType() == 3) {
            recordingView.ll_daily_recording.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            picturelayout.setVisibility(View.GONE);
            videoPlayer = new VideoPlayerView(this, header);
            videoPlayer.play(share.getFilePath(), false);
        } else if (share.getShareType() == 2) {
            videoLayout.setVisibility(View.GONE);
            picturelayout.setVisibility(View.GONE);
            recordingView.ll_daily_recording.setVisibility(View.VISIBLE);
            recordingView.setUrl(share.getFilePath());
        }
        adapter.addHeaderView(header);
    }

    /**
     * 增加查看数量
     */
    private void increaseViewCount() {
        // Each call records one view on the server; a successful reply is only logged.
        new ApiClient(this, "https://app.example/api/share/shareLook.do")
                .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                .addParam("shareId", share.getId())
                .requestObject(new ObjectCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Logger.log("增加一次");
            }
        }, null);
    }

    @Override
    public void onLoad(String size, String start, Boolean fromStart) {
        // A load from the start keeps the header item; a later page appends comments only.
        loadComments(start, size, fromStart);
    }

    @Override
    public void onClick(View v) {
        // Only the send button is handled; text made only of whitespace counts as empty after
        // trim.
        if (v.getId() == R.id.btn_share) {
            String info = et_comment.getText().toString().trim();
            if (TextUtils.isEmpty(info)) {
                bd.showToast("不能发表空的评论");
            } else {
                try {
                    // Percent-encodes the content as UTF-8 before it becomes a parameter, so "a b"
                    // is sent as "a+b"; UTF-8 is always supported, so the catch does not run in
                    // practice.
                    info = URLEncoder.encode(info, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                new ApiClient(this, "https://app.example/api/share/shareComment.do")
                        .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                        .addParam("shareId", share.getId())
                        .addParam("clientType", String.valueOf(1))
                        .addParam("content", info)
                        .requestObject(new ObjectCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        bd.showShortToast("评论成功");
                        et_comment.setText("");
                        // After a comment is posted, the input is cleared and the list is
                        // refreshed.
                        refreshView.onRefresh();
                    }
                }, null);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The player gets the new configuration before the layout is changed.
        if (videoPlayer != null) videoPlayer.onActivityConfigurationChanged(newConfig);
        // Portrait shows the title bar and comment bar and enables scrolling and pull-to-refresh;
        // landscape hides or disables all four; any other orientation value changes nothing.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
            refreshView.setScroll(true);
            shareTitleLayout.setVisibility(View.VISIBLE);
            ll_comment.setVisibility(View.VISIBLE);
            refreshView.swipeRefreshLayout.setEnabled(true);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            refreshView.setScroll(false);
            shareTitleLayout.setVisibility(View.GONE);
            ll_comment.setVisibility(View.GONE);
            refreshView.swipeRefreshLayout.setEnabled(false);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_study_circle_info);
        setTitleText("分享详细");
        // getExtras() must be non-null; a missing "share" extra leaves share null and skips all
        // the setup below, including the views.
        share = (Share) getIntent().getExtras().getSerializable("share");
        if (share != null) {
            // Only the author's own share (isMy == 1) gets the delete menu; in both branches the
            // navigation button returns the share through finishWithResult.
            if (share.getIsMy() == 1) {
                setupMenu(R.menu.menu_share_delete).setOnMenuItemClickListener(this);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishWithResult();
                    }
                });
            } else {
                createToolbar().setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishWithResult();
                    }
                });
            }
            // Sets the comment count to 0 on the share that is later returned as the result.
            share.setCommentNum(0);
            // Order: count the view, request fresh like figures, then build the views, which also
            // starts the like-user load.
            increaseViewCount();
            loadShareList(share.getId());
            initViews();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released after the superclass call; each one is checked because either may never have
        // been created.
        if (videoPlayer != null) videoPlayer.onActivityDestroy();
        if (recordingView != null) recordingView.player.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {//表示按返回键 时的操作
            handled = true;
            // While landscape is requested, Back first switches to portrait; otherwise it returns
            // the share and closes. Back always reports the event as handled, and other keys
            // return false without reaching super.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                finishWithResult();
                bd.finishWithAnim();
            } else {//设置成 竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        return handled;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Deletion asks for confirmation first and, on success, closes without setting a result;
        // the method always returns false.
        if (item.getItemId() == R.id.delete) {
            bd.showConfirmDialog("是否删除该分享?", new DialogClickListener() {
                @Override
                public void onDialogClick(View view) {
                    new ApiClient(StudyCircleInfoAct.this, "https://app.example/api/share/shareDelete.do")
                            .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                            .addParam("shareId", share.getId())
                            .requestObject(new ObjectCallback<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject object) {
                            bd.showShortToast("删除分享成功");
                            bd.finishWithAnim();
                        }
                    }, null);
                }
            });
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both video and recording playback are paused when the activity is paused.
        if (videoPlayer != null) videoPlayer.onActivityPause();
        if (recordingView != null) recordingView.pause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (videoPlayer != null) videoPlayer.onActivityStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}

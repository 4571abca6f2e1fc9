/*
 * Click handler for the like button in CommentAdapter's header row. It refuses to like the user's
 * own share, showing a toast instead. Otherwise it posts a like request with the session and share
 * ids, and LikeCallback updates the adapter and item on success.
 */
package com.raltevik.stumusic.ui.studycircle.adapter;

import android.app.Activity;
import android.view.View;

import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.http.ApiClient;

class  LikeClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final ShareDetailItem item;

    LikeClickListener(CommentAdapter adapter, ShareDetailItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The own-share check runs before any network call, so no request is sent for the user's
        // own share.
        if (item.getIsMine() == 1){
            adapter.toast.showToast("不能点赞自己分享的");
        } else {
            // The session id comes from the application object, which must be a MyApp.
            MyApp myApp = (MyApp) ((Activity)adapter.context).getApplication();
            new ApiClient((Activity) adapter.context, "https://service.example/api/share/shareLike.do")
                    .addParam("sessionId", myApp.getSessionId())
                    .addParam("shareId", item.getShareId())
                    .addParam("clientType", "1")
                    .requestObject(new LikeCallback(this), null);
        }

    }
}

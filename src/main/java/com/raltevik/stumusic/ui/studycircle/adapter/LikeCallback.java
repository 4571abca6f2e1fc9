/*
 * Handles the server reply to a like request made by LikeClickListener. It stores the returned
 * score as the adapter's bean total and bumps the like total. It then copies both totals into the
 * liked item, marks the item liked, and asks StudyCircleInfoAct to reload the users who liked it.
 */
package com.raltevik.stumusic.ui.studycircle.adapter;

import com.alibaba.fastjson.JSONObject;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.ui.studycircle.StudyCircleInfoAct;
import com.raltevik.stumusic.util.Logger;

class LikeCallback extends ObjectCallback<JSONObject> {
    final LikeClickListener listener;

    LikeCallback(LikeClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject result) {
        Logger.debug(result.toString());
        // The score field must be an integer string or parseInt throws. Likes are counted locally:
        // a total of 3 becomes 4 on success.
        listener.adapter.beanCount = Integer.parseInt(result.getString("score"));
        listener.adapter.likeCount ++;
        listener.item.setLikeCount(listener.adapter.likeCount+"");
        listener.item.setBeanCount(listener.adapter.beanCount+"");
        listener.item.setLiked("1");
        ((StudyCircleInfoAct)listener.adapter.context).loadLikeUsers(true);
    }
}

/*
 * Holds channel, request and user ids. The request id is mirrored into ConfigPrefs, so the stored
 * copy is still available when the field on this object is empty.
 */
package com.raltevik.stumusic.bean;

import android.text.TextUtils;

import com.raltevik.stumusic.util.ConfigPrefs;

public class Push {
    String channelId;
    String requestId;
    String userId;
    private static final String REQUESTID = "com.raltevik.stumusic.requestid";
    public String getChannelId() {
        return channelId;
    }

    // Falls back to the stored request id when none has been set on this object
    public String getRequestId() {
        return TextUtils.isEmpty(requestId)?ConfigPrefs.getString(REQUESTID):requestId;
    }

    public String getUserId() {
        return userId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
        // Writes to ConfigPrefs only when the value differs from the stored one, which skips
        // redundant writes. The argument must be non-null because equals is called on it.
        if (!requestId.equals(ConfigPrefs.getString(REQUESTID)))
            ConfigPrefs.putString2(REQUESTID,requestId);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

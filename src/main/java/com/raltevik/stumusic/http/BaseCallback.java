package com.raltevik.stumusic.http;

/**
 * 请求回调
 */

public abstract class BaseCallback<T> {

    /**
     * 请求进度通知
     */
    public void onProgress(float progress, long total, int id) {
    }

    /**
     * 调用失败
     */
    public void onFailure(Throwable exception) {
    }
}

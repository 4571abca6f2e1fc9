/*
 * Plain holder for one music news item: title, creation time text and the url to open it, with
 * getters and setters.
 */
package com.raltevik.stumusic.bean;

/**
 * 音乐趣闻
 */
public class MusicNews {
    String title;
    String createTime;
    String url;

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

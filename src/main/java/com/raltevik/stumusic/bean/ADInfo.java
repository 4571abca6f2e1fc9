/*
 * Plain data holder for one advertisement entry: a music id, an image URL for a network picture, a
 * path for a local picture, a title and a creation time, all kept as Strings and read or written
 * through paired getters and setters.
 */
package com.raltevik.stumusic.bean;

//广告类
public class ADInfo {
    /**
     * These fields are package-private, so other classes in this package can set them directly and
     * skip the setters.
     */
    String musicId; //音乐id
    String url; //  图片的URL 网络图片
    String imageTitlePath; // 图片的URL 本地图片
    String title; // 标题
    String createTime; //创建时间

    public String getCreateTime() {
        return createTime;
    }

    public String getImageTitlePath() {
        return imageTitlePath;
    }

    public String getMusicId() {
        return musicId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setImageTitlePath(String imageTitlePath) {
        this.imageTitlePath = imageTitlePath;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

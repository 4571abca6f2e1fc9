/*
 * Serializable holder for one class or organisation video: id, title, remark, cover and
 * sheet-music image addresses, view count, creation time and video address. Being Serializable, it
 * can be put in an Intent extra or a Bundle. It has only getters and setters, with no checks on
 * any value.
 */
package com.raltevik.stumusic.bean;

import java.io.Serializable;

/**
 * 班级/机构视频
 */
public class CMVideoList implements Serializable {
    String id;
    String title;
    String remark;
    String videoImage;    // 封面
    /**
     * Stays 0 when never set.
     */
    int browseCount;      // 浏览量
    /**
     * Kept as the received text; nothing here parses it as a date.
     */
    String createTime;
    String video;         // 视频地址
    String image;         // 乐谱图片地址

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public int getBrowseCount() {
        return browseCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getVideo() {
        return video;
    }

    public String getImage() {
        return image;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }

    public void setBrowseCount(int browseCount) {
        this.browseCount = browseCount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setImage(String image) {
        this.image = image;
    }
}

/*
 * Serializable holder for one course category in video teaching material: id, class name and the
 * image address held in imageTitle, with getters and setters.
 */
package com.raltevik.stumusic.bean;

import java.io.Serializable;

/**
 * 视频教材的课程类别
 */
public class VideoType implements Serializable {
    String id;
    String className;
    String imageTitle;    // 图片地址

    public String getId() {
        return id;
    }

    public String getClassName() {
        return className;
    }

    public String getImageTitle() {
        return imageTitle;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setImageTitle(String imageTitle) {
        this.imageTitle = imageTitle;
    }
}

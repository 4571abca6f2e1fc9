/*
 * Serializable holder for a major offered in video teaching material: id, name and image address
 * as text, with getters and setters, so it can be put in an Intent or a Bundle.
 */
package com.raltevik.stumusic.bean;

import java.io.Serializable;

/**
 * 视频教材的专业
 */
public class MajorList implements Serializable {
    String id;
    String majorName;
    String image;

    public String getId() {
        return id;
    }

    public String getMajorName() {
        return majorName;
    }

    public String getImage() {
        return image;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public void setImage(String image) {
        this.image = image;
    }
}

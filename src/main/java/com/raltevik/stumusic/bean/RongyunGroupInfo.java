/*
 * Plain holder for a chat group's display name and image address, with getters and setters.
 */
package com.raltevik.stumusic.bean;

/**
 * 融云群组信息
 */
public class RongyunGroupInfo {
    String name;
    String img;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImg(String img) {
        this.img = img;
    }
}

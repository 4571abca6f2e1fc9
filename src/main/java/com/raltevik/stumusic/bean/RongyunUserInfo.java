/*
 * Plain holder for a chat user's id, real name and avatar image path, all text, with getters and
 * setters.
 */
package com.raltevik.stumusic.bean;

/**
 * 融云用户信息
 */
public class RongyunUserInfo {
    String id;
    String realName;
    String imagePath;

    public String getId() {
        return id;
    }

    public String getRealName() {
        return realName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}

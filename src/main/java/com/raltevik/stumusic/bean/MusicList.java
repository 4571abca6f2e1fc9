/*
 * One entry in a list of music, made of six public string fields that are also exposed through
 * getters and setters, with no checks or conversions.
 */
package com.raltevik.stumusic.bean;

public class MusicList {
    public String gradeId;      // 年级id
    public String id;           // 音乐id
    public String imagePath;    // 音乐图片
    public String musicName;    // 音乐名字
    /**
     * orderEndTime and price stay strings, so date comparison and price arithmetic need the caller
     * to parse them first.
     */
    public String orderEndTime; // 用户结束时间
    public String price;        // 单价

    public String getGradeId() {
        return gradeId;
    }

    public String getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getOrderEndTime() {
        return orderEndTime;
    }

    public String getPrice() {
        return price;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setOrderEndTime(String orderEndTime) {
        this.orderEndTime = orderEndTime;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}

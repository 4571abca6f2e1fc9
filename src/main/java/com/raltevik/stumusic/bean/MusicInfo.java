/*
 * Groups a grade id, cover path, purchase flag, monthly price and a list of MusicVideo entries,
 * each with a plain getter and setter.
 */
package com.raltevik.stumusic.bean;

import java.util.List;

public class MusicInfo {

    String gradeId;         // 年级id
    String imagePath;       //音乐封面 原图地址
    /**
     * The constants BUY_TRUE and BUY_FALSE at the end hold these same 1 and 0, so comparisons can
     * use them instead of literals.
     */
    int isBuy;              // 是否已经购买了,1:是,0:未购买
    /**
     * monthPrice is a whole int; no unit or currency is defined here.
     */
    int monthPrice;
    List<MusicVideo> videoList; // 视频列表


    public String getGradeId() {
        return gradeId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public int getMonthPrice() {
        return monthPrice;
    }

    public List<MusicVideo> getVideoList() {
        return videoList;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public void setMonthPrice(int monthPrice) {
        this.monthPrice = monthPrice;
    }

    public void setVideoList(List<MusicVideo> videoList) {
        this.videoList = videoList;
    }

    public static final int BUY_FALSE = 0;
    public static final int BUY_TRUE = 1;
}

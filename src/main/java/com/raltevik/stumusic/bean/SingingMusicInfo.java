/*
 * Serializable record of a class id, an image path, two recording paths, two video paths and an
 * int isBuy value, each behind plain accessors.
 */
package com.raltevik.stumusic.bean;

import java.io.Serializable;

public class SingingMusicInfo implements Serializable {
    String classesId;
    String imagePath;

    /**
     * BUY_FALSE and BUY_true are int constants declared beside the isBuy field. This class stores
     * whatever int setIsBuy receives without comparing it to them.
     */
    public static final int BUY_FALSE = 0;
    public static final int BUY_true = 1;

    public String getClassesId() {
        return classesId;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * Recordings and videos each get exactly two fixed slots, One and Two, instead of a list, so
     * there is no field for a third path.
     */
    String recordPathOne;
    String recordPathTwo;
    String videoPathOne;
    String videoPathTwo;

    public int getIsBuy() {
        return isBuy;
    }

    int isBuy;

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public String getRecordPathOne() {
        return recordPathOne;
    }

    public String getRecordPathTwo() {
        return recordPathTwo;
    }

    public String getVideoPathOne() {
        return videoPathOne;
    }

    public String getVideoPathTwo() {
        return videoPathTwo;
    }

    public void setClassesId(String classesId) {
        this.classesId = classesId;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setRecordPathOne(String recordPathOne) {
        this.recordPathOne = recordPathOne;
    }

    public void setRecordPathTwo(String recordPathTwo) {
        this.recordPathTwo = recordPathTwo;
    }

    public void setVideoPathOne(String videoPathOne) {
        this.videoPathOne = videoPathOne;
    }

    public void setVideoPathTwo(String videoPathTwo) {
        this.videoPathTwo = videoPathTwo;
    }
}

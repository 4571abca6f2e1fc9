/*
 * One entry of the video list held by MusicInfo: an id, a path and three int attributes, all
 * private and reached only through plain accessors.
 */
package com.raltevik.stumusic.bean;

public class MusicVideo {

    /**
     * angle, handType and speed read 0 when unset; which values are valid is not defined here, so
     * choosing a video by them is left to callers.
     */
    private int angle;       //角度
    private int handType;    //手的类型
    private String id;       //id
    private int speed;       //速度
    private String videoPath; //路径


    public int getAngle() {
        return angle;
    }

    public int getHandType() {
        return handType;
    }

    public String getId() {
        return id;
    }

    public int getSpeed() {
        return speed;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setHandType(int handType) {
        this.handType = handType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}

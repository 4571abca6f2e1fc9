/*
 * Serializable holder for one homework list entry: id, title, type, status code and three time
 * fields, all kept as text, with getters and setters.
 */
package com.raltevik.stumusic.bean;

import java.io.Serializable;

/**
 * 作业列表项
 */
public class Homeworklist implements Serializable {
    String id;
    String title;
    String type;
    String status;       // 0 未交 1 已交 2 已批改
    String endTime;      // 剩余提交天数
    String handTime;     // 提交时间
    String checkTime;    // 批改时间

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        // Status is text, so compare it with "0", "1" or "2" rather than with numbers.
        return status;
    }

    public String getEndTime() {
        // Returns the remaining days as text; parse it before any arithmetic.
        return endTime;
    }

    public String getHandTime() {
        return handTime;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHandTime(String handTime) {
        this.handTime = handTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }
}

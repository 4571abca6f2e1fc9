/*
 * Plain holder for one change to a student's lesson count: kind code, number of lessons changed
 * and creation time text.
 */
package com.raltevik.stumusic.bean;

/**
 * 课时变动记录
 */
public class StuTimesRecord {
    int type;             // 1 老师修改 2 签到扣除
    int times;            // 变动节数
    String createTime;

    public int getType() {
        // 0 means unset and lies outside codes 1 and 2.
        return type;
    }

    public int getTimes() {
        return times;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}

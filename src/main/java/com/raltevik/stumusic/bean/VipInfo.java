/*
 * Serves both as the membership status and as one plan entry. endTime tells whether the user is a
 * member, and json holds the plan list as text to be parsed into VipInfo items. month, money,
 * yuanjia and score describe a single plan.
 */
package com.raltevik.stumusic.bean;

/**
 * 会员信息，json 为套餐列表（VipInfo 数组）
 */
public class VipInfo {
    String endTime;    // 会员到期时间，空为非会员
    String json;
    int month;
    int money;
    int yuanjia;       // 原价
    int score;         // 赠送学豆

    public String getEndTime() {
        return endTime;
    }

    public String getJson() {
        return json;
    }

    public int getMonth() {
        return month;
    }

    /**
     * Compared with yuanjia it gives the saving, e.g. 30 against 45 means 15 off.
     */
    public int getMoney() {
        return money;
    }

    public int getYuanjia() {
        return yuanjia;
    }

    public int getScore() {
        return score;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setYuanjia(int yuanjia) {
        this.yuanjia = yuanjia;
    }

    public void setScore(int score) {
        this.score = score;
    }
}

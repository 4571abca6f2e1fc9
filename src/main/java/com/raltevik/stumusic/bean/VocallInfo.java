/*
 * Same shape as VipInfo without yuanjia and score: endTime shows whether the privilege is open,
 * json carries the plan list as text, and month and money describe one plan.
 */
package com.raltevik.stumusic.bean;

/**
 * 声乐特权信息，json 为套餐列表（VocallInfo 数组）
 */
public class VocallInfo {
    String endTime;    // 到期时间，null 为未开通
    String json;
    int month;
    int money;

    public String getEndTime() {
        return endTime;
    }

    public String getJson() {
        return json;
    }

    public int getMonth() {
        return month;
    }

    public int getMoney() {
        return money;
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
}

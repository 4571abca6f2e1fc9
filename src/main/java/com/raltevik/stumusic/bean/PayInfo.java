/*
 * Holds the order info text returned when a payment order is placed.
 */
package com.raltevik.stumusic.bean;

/**
 * 支付宝下单结果
 */
public class PayInfo {
    String info;    // 订单信息

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}

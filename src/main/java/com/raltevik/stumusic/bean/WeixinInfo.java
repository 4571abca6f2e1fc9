/*
 * Holds the text fields of a mobile payment order: app id, partner id, prepay id, nonce,
 * timestamp, package value and signature. The static type flag belongs to the class, not to an
 * order, so it keeps its value across orders until someone changes it.
 */
package com.raltevik.stumusic.bean;

/**
 * 微信支付下单结果
 */
public class WeixinInfo {
    public static int type;  // 1 表示已调起微信支付

    String appid;
    String partnerid;
    String prepayid;
    String noncestr;
    String timestamp;
    /**
     * package is a reserved word in Java and cannot be used as the field name.
     */
    String packageValue;
    String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}

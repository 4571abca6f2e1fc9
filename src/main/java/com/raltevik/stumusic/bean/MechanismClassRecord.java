/*
 * Holds one sign-in record as two strings stored unchanged; nothing parses the time, so ordering
 * records is left to callers.
 */
package com.raltevik.stumusic.bean;

public class MechanismClassRecord {
    String signAddr;    //签到地址
    String signTime;    //签到时间

    public String getSignAddr() {
        return signAddr;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignAddr(String signAddr) {
        this.signAddr = signAddr;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }
}

/*
 * Holds one bill line: amount, bill name and time, all strings kept in public fields with matching
 * accessors.
 */
package com.raltevik.stumusic.bean;

public class SpendList {
    /**
     * amount is text, so callers must parse it before doing arithmetic.
     */
    public String amount;
    public String billName;
    public String time;

    public String getAmount() {
        return amount;
    }

    public String getBillName() {
        return billName;
    }

    public String getTime() {
        return time;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBillName(String billName) {
        this.billName = billName;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

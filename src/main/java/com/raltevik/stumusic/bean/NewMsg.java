/*
 * Holds a single int, newMsg, reading 0 until set.
 */
package com.raltevik.stumusic.bean;

public class NewMsg {
    int newMsg;

    public int getNewMsg() {
        return newMsg;
    }

    public void setNewMsg(int newMsg) {
        this.newMsg = newMsg;
    }
}

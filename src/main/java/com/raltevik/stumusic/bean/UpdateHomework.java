/*
 * Pairs a string hand id with an int score, which is 0 until setHandScore is called.
 */
package com.raltevik.stumusic.bean;

public class UpdateHomework {
    String handId;
    int handScore;

    public String getHandId() {
        return handId;
    }

    public int getHandScore() {
        return handScore;
    }

    public void setHandId(String handId) {
        this.handId = handId;
    }

    public void setHandScore(int handScore) {
        this.handScore = handScore;
    }
}

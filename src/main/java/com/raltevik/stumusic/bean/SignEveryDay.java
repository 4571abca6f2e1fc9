/*
 * Holds a single int score, which is 0 until setScore is called.
 */
package com.raltevik.stumusic.bean;

public class SignEveryDay {
    int score;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}

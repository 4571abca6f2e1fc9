/*
 * Holds one int ranking, 0 until set, with a getter and setter.
 */
package com.raltevik.stumusic.bean;

public class MyRanking {

    int rankings;

    public int getRankings() {
        return rankings;
    }

    public void setRankings(int rankings) {
        this.rankings = rankings;
    }
}

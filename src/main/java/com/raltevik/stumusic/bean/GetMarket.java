/*
 * Plain holder for one sheet-music search result: a score id and a name, both text, with getters
 * and setters.
 */
package com.raltevik.stumusic.bean;

/**
 * 搜索到的乐谱
 */
public class GetMarket {
    String scoreId;
    String scoreName;

    public String getScoreId() {
        return scoreId;
    }

    public String getScoreName() {
        return scoreName;
    }

    public void setScoreId(String scoreId) {
        this.scoreId = scoreId;
    }

    public void setScoreName(String scoreName) {
        this.scoreName = scoreName;
    }
}

/*
 * Pairs a score description with a score level description: two private strings behind plain
 * getters and setters.
 */
package com.raltevik.stumusic.bean;

public class ScoreDesc {
    private String scoreDesc;
    private String scoreLvlDesc;

    public String getScoreDesc() {
        return scoreDesc;
    }

    public void setScoreDesc(String scoreDesc) {
        this.scoreDesc = scoreDesc;
    }

    public String getScoreLvlDesc() {
        return scoreLvlDesc;
    }

    public void setScoreLvlDesc(String scoreLvlDesc) {
        this.scoreLvlDesc = scoreLvlDesc;
    }
}

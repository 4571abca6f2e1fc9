/*
 * Plain holder for one entry in the top-student ranking: user name, avatar address, score level
 * and score, all text. Sorting by score needs parsing first, since string order puts "9" after
 * "10".
 */
package com.raltevik.stumusic.bean;

/**
 * 学霸排行
 */
public class Xueba {
    String userName;
    String userImg;
    String scoreLvl;
    String score;

    public String getUserName() {
        return userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getScoreLvl() {
        return scoreLvl;
    }

    public String getScore() {
        return score;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public void setScoreLvl(String scoreLvl) {
        this.scoreLvl = scoreLvl;
    }

    public void setScore(String score) {
        this.score = score;
    }
}

/*
 * Holds a student's profile as mostly public strings plus an int isVip and a boolean isChecked;
 * every field has a plain getter and setter, and the class is Serializable.
 */
package com.raltevik.stumusic.bean;

import java.io.Serializable;

public class MyStudent implements Serializable{

    public String age;
    public String id;
    public String imagePath;
    /**
     * isChecked starts false and changes only through setIsChecked or direct assignment, since the
     * field is public.
     */
    public boolean isChecked = false;
    /**
     * isVip is the only private field, so it can be reached only through getIsVip and setIsVip;
     * unset, it reads 0, equal to VIP_False.
     */
    private int isVip;
    public String majorStr;
    public String motto;
    public String realName;
    /**
     * score and scoreLvl are strings, so any ordering by score needs parsing first.
     */
    public String score;
    public String scoreLvl;
    public String sex;

    public String getAge() {
        return age;
    }

    public String getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    public int getIsVip() {
        return isVip;
    }

    public String getMajorStr() {
        return majorStr;
    }

    public String getMotto() {
        return motto;
    }

    public String getRealName() {
        return realName;
    }

    public String getScore() {
        return score;
    }

    public String getScoreLvl() {
        return scoreLvl;
    }

    public String getSex() {
        return sex;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setMajorStr(String majorStr) {
        this.majorStr = majorStr;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setScoreLvl(String scoreLvl) {
        this.scoreLvl = scoreLvl;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }


    public static final int VIP_False = 0;

}

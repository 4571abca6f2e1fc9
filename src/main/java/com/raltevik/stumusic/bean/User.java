/*
 * Holds the signed-in student's profile: name, avatar path, bean balance as text, chosen major
 * levels, sex code, motto and birthday text. The ProfessionMajorLvl list is stored and returned as
 * the same reference, and it is null when unset.
 */
package com.raltevik.stumusic.bean;

import java.util.List;

/**
 * 登录学生的资料（getStudentInfo.do）
 */
public class User {
    String studentName;
    String imagePath;           // 头像
    String score;               // 学豆，数字文本
    List<ProfessionMajorLvl> majorLvl;    // 所选专业等级
    String sex;                 // "0" 女 "1" 男
    String motto;               // 个性签名
    String birthday;            // yyyy-MM-dd

    public String getStudentName() {
        return studentName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getScore() {
        // Numeric text, so parse it before any arithmetic; it is null if never set.
        return score;
    }

    public List<ProfessionMajorLvl> getMajorLvl() {
        return majorLvl;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setMajorLvl(List<ProfessionMajorLvl> majorLvl) {
        this.majorLvl = majorLvl;
    }

    public String getSex() {
        // Compare with "0" or "1" as strings.
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMotto() {
        return motto;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}

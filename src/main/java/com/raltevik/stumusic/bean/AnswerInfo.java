/*
 * Plain holder for question-bank answer statistics: a count of right answers and two text values,
 * str1 and str2, with getters and setters.
 */
package com.raltevik.stumusic.bean;

/**
 * 综合题库答题统计
 */
public class AnswerInfo {
    int rightSum;    // 答对题数
    String str1;
    String str2;

    public int getRightSum() {
        return rightSum;
    }

    public String getStr1() {
        return str1;
    }

    public String getStr2() {
        return str2;
    }

    public void setRightSum(int rightSum) {
        this.rightSum = rightSum;
    }

    public void setStr1(String str1) {
        this.str1 = str1;
    }

    public void setStr2(String str2) {
        this.str2 = str2;
    }
}

/*
 * Links thUserId, exerId and thUserExerLevelId with an int answerState; the class is Serializable
 * and has plain accessors only.
 */
package com.raltevik.stumusic.bean;

import java.io.Serializable;

public class MarkList implements Serializable {
    /**
     * 答题状态
     */


    int answerState;
    String exerId;
    String thUserExerLevelId;
    String thUserId;


    /**
     * Returns 0 when the state was never set, since ints default to 0; the meaning of each value
     * is not defined here.
     */
    public int getAnswerState() {
        return answerState;
    }

    public String getExerId() {
        return exerId;
    }

    public String getThUserExerLevelId() {
        return thUserExerLevelId;
    }

    public String getThUserId() {
        return thUserId;
    }

    public void setAnswerState(int answerState) {
        this.answerState = answerState;
    }

    public void setExerId(String exerId) {
        this.exerId = exerId;
    }

    public void setThUserExerLevelId(String thUserExerLevelId) {
        this.thUserExerLevelId = thUserExerLevelId;
    }

    public void setThUserId(String thUserId) {
        this.thUserId = thUserId;
    }
}

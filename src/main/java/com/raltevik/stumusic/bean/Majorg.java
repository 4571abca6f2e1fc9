/*
 * Pairs an id with a level name; both fields are public and also reached through getters and
 * setters that store values as given.
 */
package com.raltevik.stumusic.bean;

public class Majorg {
    public String id;               // 专业id
    public String majorLvlName;     // 专业名称
    public String getId() {
        return id;
    }

    public String getMajorLvlName() {
        return majorLvlName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMajorLvlName(String majorLvlName) {
        this.majorLvlName = majorLvlName;
    }
}

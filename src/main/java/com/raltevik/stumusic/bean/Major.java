/*
 * Plain holder for one major: its id and name as text, with getters and setters.
 */
package com.raltevik.stumusic.bean;

/**
 * 专业
 */
public class Major {
    String id;
    String majorName;

    public String getId() {
        return id;
    }

    public String getMajorName() {
        return majorName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }
}

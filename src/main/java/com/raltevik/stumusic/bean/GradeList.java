/*
 * Pairs a grade id with its name; both fields are public and also exposed through unchecked
 * getters and setters.
 */
package com.raltevik.stumusic.bean;

public class GradeList {
    public String gradeName;  // 年级名称
    public String id;       // 年级id

    public String getGradeName() {
        return gradeName;
    }

    public String getId() {
        return id;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setId(String id) {
        this.id = id;
    }


}

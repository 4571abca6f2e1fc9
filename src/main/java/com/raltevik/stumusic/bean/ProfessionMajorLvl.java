package com.raltevik.stumusic.bean;

/**
 * An id with its level name. Both are public and also exposed through accessors.
 */
public class ProfessionMajorLvl {
    public String id;
    public String majorLvlName;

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

/*
 * Serializable pair of an id and a major level name, both public strings with plain accessors and
 * no validation.
 */
package com.raltevik.stumusic.bean;

import java.io.Serializable;

public class ProfessionMajorLvl implements Serializable {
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

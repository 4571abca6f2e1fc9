/*
 * Holds a class entry's name, id and title image as strings, with plain getters and setters that
 * do no checks.
 */
package com.raltevik.stumusic.bean;

public class SingingClassList {
    String classesName;
    String id;
    /**
     * imageTitle is stored as the text given; nothing in this class loads or verifies it.
     */
    String imageTitle;

    public String getClassesName() {
        return classesName;
    }

    public String getId() {
        return id;
    }

    public String getImageTitle() {
        return imageTitle;
    }

    public void setClassesName(String classesName) {
        this.classesName = classesName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageTitle(String imageTitle) {
        this.imageTitle = imageTitle;
    }
}

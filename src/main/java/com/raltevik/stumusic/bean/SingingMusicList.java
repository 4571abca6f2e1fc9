/*
 * Holds one song entry as strings: its class id, its own id, an image path and a music name, with
 * plain getters and setters.
 */
package com.raltevik.stumusic.bean;

public class SingingMusicList {
    /**
     * classesId is separate from id, so the same class id can appear on many entries.
     */
    String classesId;
    String id;
    String imagePath;
    String musicName;

    public String getClassesId() {
        return classesId;
    }

    public String getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setClassesId(String classesId) {
        this.classesId = classesId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }
}

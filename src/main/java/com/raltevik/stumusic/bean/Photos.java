/*
 * Holds one photo record as strings: full and small urls, an id, a creation time and a class id.
 */
package com.raltevik.stumusic.bean;

public class Photos {
    /**
     * The fields are public, so they can be read or written directly as well as through the
     * accessors. Neither path parses or checks the values, and createTime stays plain text.
     */
    public String urls;
    public String smallUrls;
    public String id;
    public String createTime;
    public String classesId;

    public String getClassesId() {
        return classesId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getSmallUrls() {
        return smallUrls;
    }

    public String getUrls() {
        return urls;
    }

    public void setClassesId(String classesId) {
        this.classesId = classesId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSmallUrls(String smallUrls) {
        this.smallUrls = smallUrls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }
}

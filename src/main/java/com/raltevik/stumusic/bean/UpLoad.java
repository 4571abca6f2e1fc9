/*
 * Serializable upload request: business type, file type, paths, flower count, homework id and
 * remark as strings, plus string code constants and a shared path prefix.
 */
package com.raltevik.stumusic.bean;

import com.raltevik.stumusic.util.DateUtil;

import java.io.Serializable;

public class UpLoad implements Serializable {
    public static final String TYPE_HOMGEWORK = "1";
    public static final String TYPE_STUDY = "2";
    /**
     * Built once when the class is initialized, so every read in the same process gets the same
     * date, time and number. The number is (int)(Math.random()*91.0)+10, which ranges from 10 to
     * 100; a random value of 0.5 gives 45 + 10 = 55. The trailing dot leaves the file extension
     * for the caller to append.
     */
    public static final String FILEPATH = "/share/" + DateUtil.format("yyyyMMdd") + "/" + DateUtil.format("hhmmss") + ((int) (Math.random() * 91.0) + 10) + ".";
    String buzType;
    String filePath;
    public static final String TYPE_PHOTO = "3";
    public static final String TYPE_AUDIO = "2";
    public static final String TYPE_VIDEO = "1";
    String fileType;
    String flowerCount;
    String homeworkId;
    String remark;
    String upLoadfilePath;

    public String getBuzType() {
        return buzType;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFlowerCount() {
        return flowerCount;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public String getRemark() {
        return remark;
    }

    public String getUpLoadfilePath() {
        return upLoadfilePath;
    }

    public void setBuzType(String buzType) {
        this.buzType = buzType;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFlowerCount(String flowerCount) {
        this.flowerCount = flowerCount;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUpLoadfilePath(String upLoadfilePath) {
        this.upLoadfilePath = upLoadfilePath;
    }
}

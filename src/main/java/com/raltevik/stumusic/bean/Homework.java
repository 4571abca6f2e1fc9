/*
 * Describes one homework item and its review: the student's remark and score, the teacher's remark
 * and score, a list of CheckFlag marks, the linked music and file, and status and fee codes. Every
 * field is private behind a plain getter and setter, and none of them parse, validate or default
 * anything, so scores and codes stay strings exactly as received. Because the class is
 * Serializable, serializing an instance succeeds only if the checkFlag list and each CheckFlag in
 * it can be serialized too.
 */
package com.raltevik.stumusic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure; adding or
 * removing fields makes copies serialized earlier unreadable.
 */
public class Homework implements Serializable {
    /**
     * checkFlag is null until set, and getCheckFlag hands back the same list reference, so edits
     * made through it change this object.
     */
    private List<CheckFlag> checkFlag;      // 随堂练习批改标记
    private String checkRemark;             // 老师评语
    /**
     * Scores and star values are strings, so any numeric comparison needs the caller to parse them
     * first.
     */
    private String checkScore;              // 老师评分
    private String classesId;               // 班级id
    /**
     * fee and type are ints that read 0 when unset; the values they may take are not defined in
     * this class.
     */
    private int fee;                        // 资费类型
    private String filePath;                // 要播放的homework地址
    private String fileType;                // 资源类型
    private String gradeName;               // 课时的年级名字
    private String handRemark;              // 学生的文本介绍
    private String handScore;               // 学生星级
    private String homeworkDesc;            // 作业描述
    private String id;                      // 随堂练习id
    private String musicId;                 // 目录id
    private String musicImgPath;            // 作业的图片名字
    private String musicName;               // 音乐名字
    private String star;                    // 作业星级
    /**
     * status is a string code rather than an int, so comparisons must use string equality, not ==.
     */
    private String status;                  // 作业状态码
    private String teacherId;               // 老师编号
    private int type;                       // 类型

    public List<CheckFlag> getCheckFlag() {
        return checkFlag;
    }

    public String getCheckRemark() {
        return checkRemark;
    }

    public String getCheckScore() {
        return checkScore;
    }

    public String getClassesId() {
        return classesId;
    }

    public int getFee() {
        return fee;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileType() {
        return fileType;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getHandRemark() {
        return handRemark;
    }

    public String getHandScore() {
        return handScore;
    }

    public String getHomeworkDesc() {
        return homeworkDesc;
    }

    public String getId() {
        return id;
    }

    public String getMusicId() {
        return musicId;
    }

    public String getMusicImgPath() {
        return musicImgPath;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getStar() {
        return star;
    }

    public String getStatus() {
        return status;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public int getType() {
        return type;
    }

    public void setCheckFlag(List<CheckFlag> checkFlag) {
        this.checkFlag = checkFlag;
    }

    public void setCheckRemark(String checkRemark) {
        this.checkRemark = checkRemark;
    }

    public void setCheckScore(String checkScore) {
        this.checkScore = checkScore;
    }

    public void setClassesId(String classesId) {
        this.classesId = classesId;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setHandRemark(String handRemark) {
        this.handRemark = handRemark;
    }

    public void setHandScore(String handScore) {
        this.handScore = handScore;
    }

    public void setHomeworkDesc(String homeworkDesc) {
        this.homeworkDesc = homeworkDesc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setMusicImgPath(String musicImgPath) {
        this.musicImgPath = musicImgPath;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * Serializable holder for one answer option of a question, linked by questionId. It carries a
 * judgement code and either text content or a file path, depending on fileType.
 */
package com.raltevik.stumusic.bean;

import java.io.Serializable;

/**
 * 题目的一个选项
 */
public class ExerAnswer implements Serializable {
    String id;
    String questionId;
    int rightWorng;       // 判定 1 对 2 错 3 无
    int fileType;         // 1 文本 2 图片
    /**
     * content goes with fileType 1 and filePath with fileType 2, per the codes above; nothing here
     * enforces the pairing.
     */
    String content;
    String filePath;

    public String getId() {
        return id;
    }

    public String getQuestionId() {
        return questionId;
    }

    public int getRightWorng() {
        // Returns the raw code; 0 means it was never set and lies outside the range 1 to 3.
        return rightWorng;
    }

    public int getFileType() {
        return fileType;
    }

    public String getContent() {
        return content;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setRightWorng(int rightWorng) {
        this.rightWorng = rightWorng;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}

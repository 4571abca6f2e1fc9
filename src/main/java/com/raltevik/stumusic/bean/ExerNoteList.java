/*
 * Holds one exercise note record: eight fields, each with a plain getter and setter, with no
 * checks, defaults or derived values, so every value reads back exactly as it was set.
 */
package com.raltevik.stumusic.bean;

public class ExerNoteList {

    /**
     * createTime is kept as a String; nothing here parses or orders it, so any date handling falls
     * to callers.
     */
    String createTime;
    String exerId;
    String exerQuestion;
    String extendContent;       //笔记内容
    String extendFilePath;
    /**
     * extendFileType is an int that reads 0 until set; this class gives no meaning to its values
     * and does not check them against extendFilePath.
     */
    int extendFileType;
    String noteConten;          // 文本内容
    String noteId;              // 笔记ID



    public String getCreateTime() {
        return createTime;
    }

    public String getExerId() {
        return exerId;
    }

    public String getExerQuestion() {
        return exerQuestion;
    }

    public String getExtendContent() {
        return extendContent;
    }

    public String getExtendFilePath() {
        return extendFilePath;
    }

    public int getExtendFileType() {
        return extendFileType;
    }

    public String getNoteConten() {
        return noteConten;
    }

    public String getNoteId() {
        return noteId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExerId(String exerId) {
        this.exerId = exerId;
    }

    public void setExerQuestion(String exerQuestion) {
        this.exerQuestion = exerQuestion;
    }

    public void setExtendContent(String extendContent) {
        this.extendContent = extendContent;
    }

    public void setExtendFilePath(String extendFilePath) {
        this.extendFilePath = extendFilePath;
    }

    public void setExtendFileType(int extendFileType) {
        this.extendFileType = extendFileType;
    }

    public void setNoteConten(String noteConten) {
        this.noteConten = noteConten;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }
}

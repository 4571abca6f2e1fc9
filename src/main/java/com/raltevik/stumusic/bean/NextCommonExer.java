/*
 * Holds one exercise item: a question, four answer choices each with a paired file field, a file
 * path, an id, an int like flag, a row number, an int type and a list of SheetVo entries. It is
 * Serializable, so a whole instance, including the nested list, can be passed in serialized form.
 * Fields have package access and are read and written through plain getters and setters that do no
 * checks.
 */
package com.raltevik.stumusic.bean;

import java.io.Serializable;
import java.util.List;

public class NextCommonExer implements Serializable {
    String answerA;
    String answerAFile;
    String answerB;
    String answerBFile;
    String answerC;
    String answerCFile;
    String answerD;
    String answerDFile;
    String filePath;
    String id;
    int isLike;
    /**
     * Null until setList is called. setList stores the given list reference itself, so later
     * changes to that list show through getList.
     */
    List<SheetVo> list;
    String question;
    /**
     * Kept as an int here, while NextLike keeps its rowno as a String.
     */
    int rowno;
    int type;

    public String getAnswerA() {
        return answerA;
    }

    public String getAnswerAFile() {
        return answerAFile;
    }

    public String getAnswerB() {
        return answerB;
    }

    public String getAnswerBFile() {
        return answerBFile;
    }

    public String getAnswerC() {
        return answerC;
    }

    public String getAnswerCFile() {
        return answerCFile;
    }

    public String getAnswerD() {
        return answerD;
    }

    public String getAnswerDFile() {
        return answerDFile;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getId() {
        return id;
    }

    public int getIsLike() {
        return isLike;
    }

    public List<SheetVo> getList() {
        return list;
    }

    public String getQuestion() {
        return question;
    }

    public int getRowno() {
        return rowno;
    }

    public int getType() {
        return type;
    }

    public void setAnswerA(String answerA) {
        this.answerA = answerA;
    }

    public void setAnswerAFile(String answerAFile) {
        this.answerAFile = answerAFile;
    }

    public void setAnswerB(String answerB) {
        this.answerB = answerB;
    }

    public void setAnswerBFile(String answerBFile) {
        this.answerBFile = answerBFile;
    }

    public void setAnswerC(String answerC) {
        this.answerC = answerC;
    }

    public void setAnswerCFile(String answerCFile) {
        this.answerCFile = answerCFile;
    }

    public void setAnswerD(String answerD) {
        this.answerD = answerD;
    }

    public void setAnswerDFile(String answerDFile) {
        this.answerDFile = answerDFile;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setList(List<SheetVo> list) {
        this.list = list;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setRowno(int rowno) {
        this.rowno = rowno;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Non-static inner class: a SheetVo can only be created through an enclosing NextCommonExer
     * instance. Serializing a SheetVo also writes that enclosing object, so the outer class must
     * stay Serializable as well. Each entry pairs an int result with an int row number.
     */
    public class SheetVo implements Serializable {
        int result;
        int rowno;

        public int getResult() {
            return result;
        }

        public int getRowno() {
            return rowno;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public void setRowno(int rowno) {
            this.rowno = rowno;
        }
    }

}

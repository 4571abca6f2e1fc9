/*
 * Holds one question record: four answer choices with their paired file fields, a file path, an
 * id, an int like flag, a row number, a count in sum and an int type. Unlike NextCommonExer it is
 * not Serializable, carries no SheetVo list and keeps rowno as a String. Every accessor simply
 * reads or writes its field with no validation.
 */
package com.raltevik.stumusic.bean;

public class NextLike {
    /**
     * Each answerX string has a matching answerXFile field. The class keeps the two independent,
     * so either may be set without the other.
     */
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
    String question;
    /**
     * Stored as text and returned unparsed by getRowno, so ordering by this value compares
     * strings, where "10" sorts before "9".
     */
    String rowno;
    /**
     * Int count that stays 0 until setSum is called; nothing in this class ties it to the other
     * fields.
     */
    int sum;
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

    public String getQuestion() {
        return question;
    }

    public String getRowno() {
        return rowno;
    }

    public int getSum() {
        return sum;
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

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setRowno(String rowno) {
        this.rowno = rowno;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * Carries one exercise: a question stem, four answer options A to D each paired with its own
 * attachment path, a main attachment path and an integer type. Every field is public and also
 * reached through a getter and setter, so writing the field directly or through the setter has the
 * same effect. No method checks that options or files are present.
 */
package com.raltevik.stumusic.bean;

public class Exercise {

    /**
     * Each option text and its matching File path are separate fields; a null path stays null, and
     * nothing here links or validates the pair.
     */
    public String answerA;          //   A选项
    public String answerAFile;      // A选项附件路径
    public String answerB;          //    B选项
    public String answerBFile;      // B选项附件路径
    public String answerC;          //    C选项
    public String answerCFile;      // C选项附件路径
    public String answerD;          //    D选项
    public String answerDFile;      // D选项附件路径
    public String filePath;         // 附件路径
    public String id;               // 习题id
    public String question;         // 题干
    /**
     * type reads 0 when never set; this class does not define which ints are valid.
     */
    public  int type;               // 题目类型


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

    public String getQuestion() {
        return question;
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

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * Data holder for one saved exercise note: the question number, text and id, the question's
 * attached file and its type code, the explanation text with its file and type code, the user's
 * note content and the correct answer. It has the same question and explanation fields as
 * ExerNext, but no answer options, scores or skip rules.
 */
package com.raltevik.stumusic.bean;

public class ExerNote {
	int exerNo; // 练习编号
	
	String exerQuestion;//练习题目
	String id; //练习id
	
	String exerQuestionFilePath;  //题目附加文件url
	/**
	 * Both file type codes are ints that read 0 until set, and 0 matches none of the type or
	 * explanation code constants in ExerNext.
	 */
	int exerQuestionFileType; 
	String exerType; //练习类型
	String extendContent; //解析说明
	String extendFilePath; //解析附件文件url
	int extendFileType; 
	/**
	 * NoteContent starts with a capital letter, so its getter and setter use names that differ
	 * from it only in case.
	 */
	String NoteContent;
	String rightAnswer;
	public int getExerNo() {
		return exerNo;
	}
	public String getExerQuestion() {
		return exerQuestion;
	}
	public String getExerQuestionFilePath() {
		return exerQuestionFilePath;
	}
	public int getExerQuestionFileType() {
		return exerQuestionFileType;
	}
	public String getExerType() {
		return exerType;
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
	public String getId() {
		return id;
	}
	public String getNoteContent() {
		return NoteContent;
	}
	public String getRightAnswer() {
		return rightAnswer;
	}
	public void setExerNo(int exerNo) {
		this.exerNo = exerNo;
	}
	public void setExerQuestion(String exerQuestion) {
		this.exerQuestion = exerQuestion;
	}
	public void setExerQuestionFilePath(String exerQuestionFilePath) {
		this.exerQuestionFilePath = exerQuestionFilePath;
	}
	public void setExerQuestionFileType(int exerQuestionFileType) {
		this.exerQuestionFileType = exerQuestionFileType;
	}
	public void setExerType(String exerType) {
		this.exerType = exerType;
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
	public void setId(String id) {
		this.id = id;
	}
	public void setNoteContent(String noteContent) {
		// The parameter noteContent differs from the field only in case, so it does not hide the
		// field and no "this." is needed.
		NoteContent = noteContent;
	}
	public void setRightAnswer(String rightAnswer) {
		this.rightAnswer = rightAnswer;
	}
}

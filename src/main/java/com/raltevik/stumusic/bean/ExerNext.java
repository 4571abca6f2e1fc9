/*
 * Serializable model of one issued exercise question and its state. It holds the question text and
 * attached file, the explanation text and its file, the answer options and marks, and the correct
 * answer, score and skip rules. It also keeps the question number, the total count and the request
 * count. The int constants give the codes for completion state, question file type and explanation
 * file type, but the setters store any int without checking it against them.
 */
package com.raltevik.stumusic.bean;

import java.io.Serializable;
import java.util.List;

public class ExerNext implements Serializable {
    /**
     * The completion codes 1 and 2 are the same numbers as TYPE_TEXT and TYPE_IMAGE, so a bare
     * number only has meaning together with the field it came from.
     */
    public static final int IS_COMPELTED = 1; //完成状态
    public static final int IS_UNDONE = 2; //未完成状态
    public static final int TYPE_TEXT = 1; //题目类型 文本
    public static final int TYPE_IMAGE = 2; //题目类型 图片
    public static final int TYPE_RECORD = 3; //题目类型 声音
    public static final int TYPE_VIDEO = 4; //题目类型 视频
    /**
     * Explanation codes start with image at 1, while question codes use 2 for image, so a value
     * copied from exerQuestionFileType to extendFileType must be shifted down by one: image 2
     * becomes 1, record 3 becomes 2 and video 4 becomes 3. Text (1) has no explanation code.
     */
    public static final int ANALYSIS_IMAGE = 1; //解析类型 图片
    public static final int ANALYSIS_RECORD = 2; //解析类型 声音
    public static final int ANALYSIS_VIDEO = 3; //解析类型 视频


	/**
	 * Reads 3 even before any answer is given; 3 is ExerLevelList.DONE, the correct state, while 1
	 * and 2 there mean not yet issued and in progress.
	 */
	int answerState = 3; //回答状态 默认正确
    int exerCount; //总题目数
	String exerLevel; //题目等级
	int exerNo; //当前下发题号
	String exerQuestion; //题目
	String exerQuestionFilePath;  //题目文件路径
	int exerQuestionFileType; //题目文件类型
	int exerRowNum; //请求下发次数
	String exerType; //题目类型
	String extendContent; //解析题目
	String extendFilePath; //解析文件路径
	int extendFileType; //解析类型
	String id; //题目ID
	/**
	 * The accessors are isJump() and setJump, not getIsJump and setIsJump, so JavaBeans naming
	 * sees this property as "jump".
	 */
	boolean isJump; //是否题目可跳
	/**
	 * 1 means yes and 2 means no, unlike the boolean isJump.
	 */
	int isfinishLevel; //是否完成可跳（1-是，2-否）
	int jumpScore; //  题目可跳的分数
	/**
	 * Null until setAnswerList is called; the getter returns the stored list itself, so changes
	 * made by a caller are seen here.
	 */
	List<ExerAnswer> answerList; //题目选项
	String levelId; // 等级ID 
	/**
	 * The field has the same name as its element type; inside List<MarkList> the name still means
	 * the type, because only a type can appear in that position.
	 */
	List<MarkList> MarkList;
	String noteContent;  //音乐理论用户填写的内容
	String rightAnswer;  //正确答案
	int score; //分数
	String ThUserExerLevelId; //可跳题目的TYPE
	
    /**
     * 每个题目的状态
     */
    public int getAnswerState() {
		return answerState;
	}
	public List<ExerAnswer> getAnswerList() {
		return answerList;
	}
	public int getExerCount() {
		return exerCount;
	}
	public String getExerLevel() {
		return exerLevel;
	}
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
	public int getExerRowNum() {
		return exerRowNum;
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
	public int getIsfinishLevel() {
		return isfinishLevel;
	}
	public int getJumpScore() {
		return jumpScore;
	}
	public String getLevelId() {
		return levelId;
	}
	public List<MarkList> getMarkList() {
		return MarkList;
	}
	public String getNoteContent() {
		return noteContent;
	}
	public String getRightAnswer() {
		return rightAnswer;
	}
	public int getScore() {
		return score;
	}
	public String getThUserExerLevelId() {
		return ThUserExerLevelId;
	}
	public boolean isJump() {
		return isJump;
	}
	public void setAnswerList(List<ExerAnswer> answerList) {
		this.answerList = answerList;
	}
	/**
	 * Replaces the default of 3 with any int the caller passes.
	 */
	public void setAnswerState(int answerState) {
		this.answerState = answerState;
	}
	public void setExerCount(int exerCount) {
		this.exerCount = exerCount;
	}
	public void setExerLevel(String exerLevel) {
		this.exerLevel = exerLevel;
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
	public void setExerRowNum(int exerRowNum) {
		this.exerRowNum = exerRowNum;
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
	public void setIsfinishLevel(int isfinishLevel) {
		this.isfinishLevel = isfinishLevel;
	}
	public void setJump(boolean isJump) {
		this.isJump = isJump;
	}
	public void setJumpScore(int jumpScore) {
		this.jumpScore = jumpScore;
	}
	public void setLevelId(String levelId) {
		this.levelId = levelId;
	}
	public void setMarkList(List<MarkList> markList) {
		// The parameter markList and the field MarkList differ only in case, so "this." is
		// optional here; both forms reach the field.
		this.MarkList = markList;
	}
	public void setNoteContent(String noteContent) {
		this.noteContent = noteContent;
	}
	public void setRightAnswer(String rightAnswer) {
		this.rightAnswer = rightAnswer;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public void setThUserExerLevelId(String thUserExerLevelId) {
		// The parameter starts with a lowercase letter and the field with a capital, so the bare
		// field name resolves to the field.
		ThUserExerLevelId = thUserExerLevelId;
	}
}

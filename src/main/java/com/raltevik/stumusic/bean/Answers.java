/*
 * Per-answer data holder with only Answer's description, right-or-wrong flag, correct answer and
 * score, without its summary counts; the fields are package-private Strings reached through the
 * getters and setters.
 */
package com.raltevik.stumusic.bean;

public class Answers {
	String answerDesc;
	String isRight;
	String rightAnswer;
	String score;
	public String getAnswerDesc() {
		return answerDesc;
	}
	public String getIsRight() {
		return isRight;
	}
	public String getRightAnswer() {
		return rightAnswer;
	}
	public String getScore() {
		return score;
	}
	public void setAnswerDesc(String answerDesc) {
		this.answerDesc = answerDesc;
	}
	public void setIsRight(String isRight) {
		this.isRight = isRight;
	}
	public void setRightAnswer(String rightAnswer) {
		this.rightAnswer = rightAnswer;
	}
	public void setScore(String score) {
		this.score = score;
	}
	
}

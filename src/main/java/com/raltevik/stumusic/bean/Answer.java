/*
 * Data holder for an answer result: a description, a right-or-wrong flag, the correct answer and
 * its score, plus the summary counts count, finish, right and scoreSum that DayResult also
 * carries. Every value is a String, so numeric fields must be parsed by whoever reads them.
 */
package com.raltevik.stumusic.bean;

public class Answer {
	
/**
 * The fields are public as well as exposed through getters and setters, so a direct write and a
 * setter call change the same state.
 */
public String answerDesc;
	
	public String count;
	
	public String finish;

	public String isRight;
	
	public String right;

	public String rightAnswer;

	public String score;

	public String scoreSum;

	public String getAnswerDesc() {
		return answerDesc;
	}

	public String getCount() {
		return count;
	}

	public String getFinish() {
		return finish;
	}

	public String getIsRight() {
		return isRight;
	}
	
	public String getRight() {
		return right;
	}

	public String getRightAnswer() {
		return rightAnswer;
	}

	public String getScore() {
		return score;
	}

	public String getScoreSum() {
		return scoreSum;
	}

	public void setAnswerDesc(String answerDesc) {
		this.answerDesc = answerDesc;
	}

	public void setCount(String count) {
		this.count = count;
	}
	
	public void setFinish(String finish) {
		this.finish = finish;
	}

	public void setIsRight(String isRight) {
		this.isRight = isRight;
	}
	
	public void setRight(String right) {
		this.right = right;
	}

	public void setRightAnswer(String rightAnswer) {
		this.rightAnswer = rightAnswer;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setScoreSum(String scoreSum) {
		this.scoreSum = scoreSum;
	}
	
	
}

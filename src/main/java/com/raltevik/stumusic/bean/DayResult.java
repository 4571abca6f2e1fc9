/*
 * Serializable holder of one day's totals: the question count, the finished count, the right count
 * and the score sum. Each is a String, and the sample in the block comment shows each one as 0.
 * The fields are public and can also be reached through the getters and setters.
 */
package com.raltevik.stumusic.bean;

import java.io.Serializable;

public class DayResult implements Serializable {
	/**
	 * count : 0
	 * finish : 0
	 * right : 0
	 * scoreSum : 0
	 */

	public String count;
	public String finish;
	public String right;
	public String scoreSum;

	public String getCount() {
		return count;
	}

	public String getFinish() {
		return finish;
	}

	public String getRight() {
		return right;
	}

	public String getScoreSum() {
		return scoreSum;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setFinish(String finish) {
		this.finish = finish;
	}

	public void setRight(String right) {
		this.right = right;
	}

	public void setScoreSum(String scoreSum) {
		this.scoreSum = scoreSum;
	}
}

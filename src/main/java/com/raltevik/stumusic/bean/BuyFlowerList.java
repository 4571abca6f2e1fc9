/*
 * Data holder for one flower purchase record: when it was made, how many flowers were bought and
 * the student's name. An unset flowerCount reads 0, while the unset String fields read null.
 */
package com.raltevik.stumusic.bean;

public class BuyFlowerList {
	public String createTime;
	public int flowerCount;
	public String studentName;
	public String getCreateTime() {
		return createTime;
	}
	public int getFlowerCount() {
		return flowerCount;
	}
	public String getStudentName() {
		return studentName;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setFlowerCount(int flowerCount) {
		this.flowerCount = flowerCount;
	}
	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}
	
}

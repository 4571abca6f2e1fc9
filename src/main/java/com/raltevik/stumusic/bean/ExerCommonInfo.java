/*
 * Serializable summary of one exercise set: its title, section count, current section,
 * question-count text, level name, purchase flag and time, price and several counts. name can only
 * be set from a type number through setName(int), and getexerType maps it back, so types 1 to 5
 * survive the round trip. getExerLevelInt maps the level name to 1, 2 or 3 in the same way.
 */
package com.raltevik.stumusic.bean;

import java.io.Serializable;

public class ExerCommonInfo implements Serializable {

	int currentExam;  //当前小节（根据	完成状态 进行状态处理)
	String desc;  //标题  title 1

	int examNum; //	小节数量
	String exerCount;  //	练习题数量 用于显示每小节的状态 subTitle
	String exerLevel; 	// 小节等级(称号) 	
	/**
	 * 1 means bought and 2 means not bought; an unset value is 0, which is neither.
	 */
	int isBuy;  //		是否购买（1-是，2-否）
	String name;  // 	练习名称 title2
	String  orderTime;// 购买时间   subTitle2
	int price;
	int startCount;
	int testCount;
	int totalCount;
	/**
	 * Starts at -1, so an unset value is distinct from any real count of 0 or more.
	 */
	int currentNum = -1;

	public int getCurrentExam() {
		return currentExam;
	}
	/**
	 *  未下发题目
	 */
	public int getCurrentNum() {
		return currentNum;
	}
	public String getDesc() {
		return desc;
	}
	public int getExamNum() {
		return examNum;
	}
	public String getExerCount() {
		return exerCount;
	}
	public String getExerLevel() {
		return exerLevel;
	}

	/**
	 * 等级名称转为编号：初级 1，中级 2，高级 3，其他 -1
	 */
	public int getExerLevelInt(){
		// equals is called on exerLevel, so a null level throws NullPointerException instead of
		// returning -1; the three listed level names give 1, 2 and 3, and any other text gives -1.
		return exerLevel.equals("初级") ? 1
				: exerLevel.equals("中级") ? 2 : exerLevel.equals("高级") ? 3 : -1;
	}

	public int getIsBuy() {
		return isBuy;
	}
	public String getName() {
		return name;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public int getPrice() {
		return price;
	}
	public int getStartCount() {
		return startCount;
	}
	public int getTestCount() {
		return testCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	
	
	/**
	 * 练习名称转为类型编号 1-5，其他 -1
	 */
	public int getexerType(){
		// name is null until setName runs, so calling this earlier throws NullPointerException;
		// after setName(4) it returns 4, and after setName(9) no listed name matches, so it
		// returns -1.
		return name.equals("音乐综合知识") ? 1
				: name.equals("音高听辨") ? 2
				: name.equals("乐曲听辨") ? 3
				: name.equals("节奏练习") ? 4 : name.equals("乐理知识") ? 5 : -1;
	}
	
	public void setCurrentExam(int currentExam) {
		this.currentExam = currentExam;
	}
	/**
	 * 未下发题目
	 *
	 */
	public void setCurrentNum(int currentNum) {
		this.currentNum = currentNum;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setExamNum(int examNum) {
		this.examNum = examNum;
	}
	public void setExerCount(String exerCount) {

		this.exerCount = exerCount;
	}
	public void setExerLevel(String exerLevel) {
		this.exerLevel = exerLevel;
	}

	public void setIsBuy(int isBuy) {
		this.isBuy = isBuy;
	}

	/**
	 * Takes a type number, not a name, and stores the matching fixed name; any number outside 1 to
	 * 5 stores a blank name, which getexerType then reads as -1.
	 */
	public void setName(int type) {

		if (type == 1){
			this.name = "音乐综合知识";
		}else if (type == 2){
			this.name = "音高听辨";
		}else if (type == 3){
			this.name = "乐曲听辨";
		}else if (type == 4){
			this.name = "节奏练习";
		}else if (type == 5){
			this.name = "乐理知识";
		} else {
			this.name = "";
		}

	}
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
	public void setPrice(int price) {
		this.price = price;
	}

	public void setStartCount(int startCount) {
		this.startCount = startCount;
	}
	public void setTestCount(int testCount) {
		this.testCount = testCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	
	
	
}

/*
 * Serializable description of one exercise level: its completion rate, whether questions may be
 * skipped, its id, title image, name and remark, the teacher id, and the list of ExerLevel types
 * it holds. The constants UNDONE, DOING and DONE (1, 2, 3) name question states; no field in this
 * class stores them.
 */
package com.raltevik.stumusic.bean;

import java.io.Serializable;
import java.util.List;

public class ExerLevelList  implements Serializable{
	
	/**
	 * 未下发标题
	 */
	public static final int UNDONE =  1;
	/**
	 * 做题中
	 */
	public static final int DOING = 2;
	/**
	 * 正确
	 */
	public static final int DONE = 3;
	
	float finish;//完成率
	/**
	 * 1 means questions may be skipped and 2 means they may not; an unset value is 0, which is
	 * neither.
	 */
	int isPassLevel;// 是否可跳题（1-是，2-否）
	String levelId;// '练习等级id
	String levelImage;// 称号图片
	String levelName;// 称号名称
	String levelRemark;// 称号备注
	String thUserId;// 老师id
	
	/**
	 * Null until setLevelType is called; the getter returns the stored list itself, so changes
	 * made by a caller are seen here.
	 */
	List<ExerLevel> levelType;
	
	public float getFinish() {
		return finish;
	}
	public int getIsPassLevel() {
		return isPassLevel;
	}
	public String getLevelId() {
		return levelId;
	}
	public String getLevelImage() {
		return levelImage;
	}
	public String getLevelName() {
		return levelName;
	}
	public String getLevelRemark() {
		return levelRemark;
	}
	public List<ExerLevel> getLevelType() {
		return levelType;
	}
	public String getThUserId() {
		return thUserId;
	}
	public void setFinish(float finish) {
		this.finish = finish;
	}
	public void setIsPassLevel(int isPassLevel) {
		this.isPassLevel = isPassLevel;
	}
	public void setLevelId(String levelId) {
		this.levelId = levelId;
	}
	public void setLevelImage(String levelImage) {
		this.levelImage = levelImage;
	}
	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}
	public void setLevelRemark(String levelRemark) {
		this.levelRemark = levelRemark;
	}
	public void setLevelType(List<ExerLevel> levelType) {
		this.levelType = levelType;
	}
	public void setThUserId(String thUserId) {
		this.thUserId = thUserId;
	}
	
}

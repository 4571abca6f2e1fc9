/*
 * Serializable holder for one exercise type within a level: an answer count and an exercise count
 * as ints, and the level id, type id and type name as Strings. ExerLevelList keeps a list of these
 * in levelType.
 */
package com.raltevik.stumusic.bean;

import java.io.Serializable;

/**
 * 练习类型
 * 
 *
 */
public class ExerLevel implements Serializable{
	/**
	 * Both counts read 0 until they are set.
	 */
	int axswerCount;
	int exerCount;
	String levelId;
	String typeId;
	String typeName;
	public int getAxswerCount() {
		return axswerCount;
	}
	public int getExerCount() {
		return exerCount;
	}
	public String getLevelId() {
		return levelId;
	}
	public String getTypeId() {
		return typeId;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setAxswerCount(int axswerCount) {
		this.axswerCount = axswerCount;
	}
	public void setExerCount(int exerCount) {
		this.exerCount = exerCount;
	}
	public void setLevelId(String levelId) {
		this.levelId = levelId;
	}
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	
}

/*
 * Serializable data holder describing a flagged recording: where it is placed, the path to play it
 * from, a remark, and whether it is audio or video, all stored as Strings.
 */
package com.raltevik.stumusic.bean;

import java.io.Serializable;

public class CheckFlag implements Serializable{
	public CheckFlag(){
		
	}
	public String flagPlace; //图片的地点位置 录音录像
	public String recordPath;//播放路径
	public String remark;//备注 
	public String type; //音频 或 视频
	public String getFlagPlace() {
		return flagPlace;
	}
	public String getRecordPath() {
		return recordPath;
	}
	public String getRemark() {
		return remark;
	}
	public String getType() {
		return type;
	}
	/**
	 * The parameter is named imagePlace, but its value is stored in flagPlace.
	 */
	public void setFlagPlace(String imagePlace) {
		this.flagPlace = imagePlace;
	}
	public void setRecordPath(String recordPath) {
		this.recordPath = recordPath;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setType(String type) {
		this.type = type;
	}
	
}

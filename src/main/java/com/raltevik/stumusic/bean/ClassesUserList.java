/*
 * Data holder for a class's detail view: its id, image, name and type, plus the member list as
 * UserData entries. UserData is a non-static inner class, so code can only create one through an
 * existing ClassesUserList instance, in the form outer.new UserData().
 */
package com.raltevik.stumusic.bean;

import java.util.List;

/*班级详情
*/
public class ClassesUserList {
	String classesId;
	String classesImage;
	String classesName;
	int type;
	/**
	 * Null until setUserList is called; the getter returns the stored list itself, so changes made
	 * by a caller are seen by this object.
	 */
	List<UserData> userList;
	public String getClassesId() {
		return classesId;
	}
	public String getClassesImage() {
		return classesImage;
	}
	public String getClassesName() {
		return classesName;
	}
	public int getType() {
		return type;
	}
	public List<UserData> getUserList() {
		return userList;
	}
	public void setClassesId(String classesId) {
		this.classesId = classesId;
	}
	public void setClassesImage(String classesImage) {
		this.classesImage = classesImage;
	}
	public void setClassesName(String classesName) {
		this.classesName = classesName;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setUserList(List<UserData> userList) {
		this.userList = userList;
	}
	/**
	 * Each member entry keeps its id, image, name, type code and VIP flag; the constants give the
	 * codes for non-VIP, student and teacher.
	 */
	public class UserData{
		public static final int VIP_FALSE = 0 ; //非VIP
		public static final int TYPE_STUDENT = 1;//学生 
		public static final int TYPE_TEACHER = 2; //老师
		/**
		 * Starts at -1 so that an entry whose flag was never set is distinct from VIP_FALSE (0).
		 */
		int isVip = -1; //是否是VIP
		String userId;
		String userImage;
		String userName;
		/**
		 * Pairs with TYPE_STUDENT (1) and TYPE_TEACHER (2); an unset value is 0, which matches
		 * neither.
		 */
		int userType;
		public int getIsVip() {
			return isVip;
		}
		public String getUserId() {
			return userId;
		}
		public String getUserImage() {
			return userImage;
		}
		public String getUserName() {
			return userName;
		}
		public int getUserType() {
			return userType;
		}
		public void setIsVip(int isVip) {
			this.isVip = isVip;
		}
		public void setUserId(String userId) {
			this.userId = userId;
		}
		public void setUserImage(String userImage) {
			this.userImage = userImage;
		}
		public void setUserName(String userName) {
			this.userName = userName;
		}
		public void setUserType(int userType) {
			this.userType = userType;
		}
	}
	
}

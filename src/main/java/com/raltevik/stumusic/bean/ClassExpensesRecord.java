/*
 * Data holder for one class payment or account movement. It records the class and teacher, the
 * amount due and the amount paid, and the lesson counts bought, arranged and finished. It also
 * holds a lesson price, the purchase and payment times, and a business type with its display name
 * and remark. The four int constants list the known values for businessType, but setBusinessType
 * stores any int without checking it against them.
 */
package com.raltevik.stumusic.bean;

import java.util.Date;

/**
 * 班级缴费记录
 *
 */
public class ClassExpensesRecord {
	String id;
	String subjcetName;//班级名称
	String teacherName;//老师名字
	/**
	 * Money amounts and the price are Strings, so they must be parsed before any arithmetic, and
	 * their format depends on whoever sets them.
	 */
	String amount;//应缴费
	String acountFee;//实缴费
	/**
	 * The lesson counts are ints that read 0 until set, so an unfilled record looks like zero
	 * lessons bought, arranged and finished.
	 */
	int buyCount;//缴费课时数
	String subjectId;//班级ID
	String buySubjectId;//缴费班级id
	int arrangeCount;//排课次数
	int finishCount;//完成排课次数
	String price;//课时费
	/**
	 * The Date getters and setters pass the same Date object through, so changing a returned Date
	 * also changes this record's time.
	 */
	Date buyTime;//缴费时间 
	Date payTime;//支付时间
	/**
	 * An unset businessType reads 0, which matches none of the EXPENSES_ constants (1 to 4), so
	 * that record falls into no category.
	 */
	int businessType; //进出账类型  
	/**
	 * businessName and remark are private, unlike the package-private fields above, so even
	 * classes in this package must use their getters and setters.
	 */
	private String businessName; //进出账类型名称  
	private String remark; //备注
	
	/**
	 * Recharge is 1, buy is 2, refund is 3 and consume is 4; these are the values compared with
	 * businessType.
	 */
	public static final int EXPENSES_RECHARGE = 1;//充值
	public static final int EXPENSES_BUY = 2;//缴费
	public static final int EXPENSES_REFUND = 3; //退款
	public static final int EXPENSES_CONSUME = 4; //消费
	
	public String getAcountFee() {
		return acountFee;
	}
	public String getAmount() {
		return amount;
	}
	public int getArrangeCount() {
		return arrangeCount;
	}
	public String getBusinessName() {
		return businessName;
	}
	public int getBusinessType() {
		return businessType;
	}
	public int getBuyCount() {
		return buyCount;
	}
	public String getBuySubjectId() {
		return buySubjectId;
	}
	public Date getBuyTime() {
		return buyTime;
	}
	public int getFinishCount() {
		return finishCount;
	}
	public String getId() {
		return id;
	}
	public Date getPayTime() {
		return payTime;
	}
	public String getPrice() {
		return price;
	}
	public String getRemark() {
		return remark;
	}
	public String getSubjcetName() {
		return subjcetName;
	}
	public String getSubjectId() {
		return subjectId;
	}
	public String getTeacherName() {
		return teacherName;
	}
	public void setAcountFee(String acountFee) {
		this.acountFee = acountFee;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setArrangeCount(int arrangeCount) {
		this.arrangeCount = arrangeCount;
	}
	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}
	public void setBusinessType(int businessType) {
		this.businessType = businessType;
	}
	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}
	public void setBuySubjectId(String buySubjectId) {
		this.buySubjectId = buySubjectId;
	}
	public void setBuyTime(Date buyTime) {
		this.buyTime = buyTime;
	}
	public void setFinishCount(int finishCount) {
		this.finishCount = finishCount;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setPayTime(Date payTime) {
		this.payTime = payTime;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setSubjcetName(String subjcetName) {
		this.subjcetName = subjcetName;
	}
	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}
	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
}

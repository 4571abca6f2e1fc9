/*
 * Describes one class with its major and teacher details, a flower count, a times count and an int
 * type. It is Serializable, so a whole instance can be written to and read from a stream. Every
 * field has a plain getter and setter, none with checks or conversions.
 */
package com.raltevik.stumusic.bean;

import java.io.Serializable;

public class MyClass implements Serializable {

    /**
     * These two int constants, 1 and 2, sit beside the int field type; nothing in this class sets
     * or checks type against them.
     */
    public static final int TYPE_CLASS = 1;
    public static final int TYPE_MECHANISM = 2;
    /**
     * acountFee, teacherId, times and type have package access, so code outside this package must
     * use their getters and setters, while the other fields can also be read directly.
     */
    String acountFee;
    public String classesId;
    public String classesName;
    public String classesNo;
    /**
     * flower and times read 0 when unset.
     */
    public int flower;
    public String majorId;
    public String majorName;
    String teacherId;
    public String teacherImage;
    public String teacherName;
    int times;
    int type;

    public String getAcountFee() {
        return acountFee;
    }

    public String getClassesId() {
        return classesId;
    }

    public String getClassesName() {
        return classesName;
    }

    public String getClassesNo() {
        return classesNo;
    }

    public int getFlower() {
        return flower;
    }

    public String getMajorId() {
        return majorId;
    }

    public String getMajorName() {
        return majorName;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherImage() {
        return teacherImage;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public int getTimes() {
        return times;
    }

    public int getType() {
        return type;
    }

    public void setAcountFee(String acountFee) {
        this.acountFee = acountFee;
    }

    public void setClassesId(String classesId) {
        this.classesId = classesId;
    }

    public void setClassesName(String classesName) {
        this.classesName = classesName;
    }

    public void setClassesNo(String classesNo) {
        this.classesNo = classesNo;
    }

    public void setFlower(int flower) {
        this.flower = flower;
    }

    public void setMajorId(String majorId) {
        this.majorId = majorId;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherImage(String teacherImage) {
        this.teacherImage = teacherImage;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setType(int type) {
        this.type = type;
    }
}

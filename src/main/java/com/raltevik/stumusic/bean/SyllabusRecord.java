/*
 * Serializable record of one timetable entry: a creation date, start and end Date values, ids, a
 * remark, a status, student and teacher names, a subject name and an int type. The Date fields are
 * written along with the object because Date is Serializable. The setters store the Date reference
 * passed in, so changing that Date afterwards also changes the record.
 */
package com.raltevik.stumusic.bean;

import java.io.Serializable;
import java.util.Date;

public class SyllabusRecord implements Serializable {
    /**
     * TYPE_All (3) sits beside TYPE_CLASS (1) and TYPE_MECHANISM (2). The type field accepts any
     * int, because setType does not check it against these constants.
     */
    public static final int TYPE_CLASS = 1;
    public static final int TYPE_MECHANISM = 2;
    public static final int TYPE_All = 3;
    Date cDate;
    Date endTime;
    String id;
    String remark;
    Date startTime;
    /**
     * status is an int that stays 0 until setStatus is called; no values for it are defined in
     * this class.
     */
    int status;
    String studentNames;
    String subjcetName;
    String teaSyllabusStuId;
    String teacherName;
    int type;

    public Date getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }

    public Date getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public String getStudentNames() {
        return studentNames;
    }

    public String getSubjcetName() {
        return subjcetName;
    }

    public String getTeaSyllabusStuId() {
        return teaSyllabusStuId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public int getType() {
        return type;
    }

    public Date getcDate() {
        return cDate;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStudentNames(String studentNames) {
        this.studentNames = studentNames;
    }

    public void setSubjcetName(String subjcetName) {
        this.subjcetName = subjcetName;
    }

    public void setTeaSyllabusStuId(String teaSyllabusStuId) {
        this.teaSyllabusStuId = teaSyllabusStuId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setcDate(Date cDate) {
        this.cDate = cDate;
    }
}

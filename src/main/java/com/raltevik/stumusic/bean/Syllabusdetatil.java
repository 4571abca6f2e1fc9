/*
 * Holds a remark, student names, a teacher id and a teacher name, all strings behind plain getters
 * and setters that do no checks.
 */
package com.raltevik.stumusic.bean;

public class Syllabusdetatil {
    String remark;
    String studengtNames;
    /**
     * Both teacherId and teacherName are carried, and the class does not keep them consistent with
     * each other.
     */
    String teacherId;
    String teacherName;

    public String getRemark() {
        return remark;
    }

    public String getStudengtNames() {
        return studengtNames;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStudengtNames(String studengtNames) {
        this.studengtNames = studengtNames;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
}

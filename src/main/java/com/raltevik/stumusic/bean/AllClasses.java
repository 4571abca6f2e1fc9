/*
 * Plain data holder for a class or organisation: id, name and type text, plus a checked flag that
 * exists only on the device for selection while sharing.
 */
package com.raltevik.stumusic.bean;

/**
 * 学生所在的班级（或机构）
 */
public class AllClasses {
    String id;
    String classesName;    // 班级名称
    /**
     * Numeric text, so compare it as a string or parse it first.
     */
    String type;           // 类型，数字文本
    boolean checked;       // 分享时是否选中，本地状态

    public String getId() {
        return id;
    }

    public String getClassesName() {
        return classesName;
    }

    public String getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setClassesName(String classesName) {
        this.classesName = classesName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

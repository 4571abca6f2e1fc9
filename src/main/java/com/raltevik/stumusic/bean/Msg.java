/*
 * Holder for one message: id, title, business type text, message kind, read status, creation time,
 * image, and applyDesc, applyId and buzId for applications or invitations. checked is local
 * edit-mode selection only and never comes from the other fields.
 */
package com.raltevik.stumusic.bean;

/**
 * 消息
 */
public class Msg {
    String id;
    String title;
    String type;          // 业务类型 "1".."6"
    int messageType;      // 1 消息 3 邀请
    int status;           // 1 未读 2 已读
    String createTime;
    String image;
    String applyDesc;
    String applyId;
    String buzId;
    /**
     * Public, so code can set it directly or through setChecked; both paths write the same flag.
     */
    public boolean checked;       // 编辑模式下是否选中，本地状态

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        // Returns text, so compare it with "1" rather than 1, unlike the int codes below.
        return type;
    }

    public int getMessageType() {
        return messageType;
    }

    public int getStatus() {
        // 0 means unset and matches neither code.
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getImage() {
        return image;
    }

    public String getApplyDesc() {
        return applyDesc;
    }

    public String getApplyId() {
        return applyId;
    }

    public String getBuzId() {
        return buzId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setApplyDesc(String applyDesc) {
        this.applyDesc = applyDesc;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setBuzId(String buzId) {
        this.buzId = buzId;
    }
}

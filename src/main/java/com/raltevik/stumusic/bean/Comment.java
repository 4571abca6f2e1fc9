/*
 * Plain holder for one comment on a share: time, content, author name and avatar address, with
 * getters and setters.
 */
package com.raltevik.stumusic.bean;

/**
 * 分享的一条评论
 */
public class Comment {
    String commentTime;
    String content;        // URL 编码的评论内容
    String userImg;
    String userName;

    public String getCommentTime() {
        return commentTime;
    }

    public String getContent() {
        // Returns the content as stored, still URL-encoded, so it needs decoding before display.
        return content;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getUserName() {
        return userName;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

/*
 * Holds one int, newComment, which reads 0 until set.
 */
package com.raltevik.stumusic.bean;

public class NewComment {
    private int newComment;

    public int getNewComment() {
        return newComment;
    }

    public void setNewComment(int newComment) {
        this.newComment = newComment;
    }
}

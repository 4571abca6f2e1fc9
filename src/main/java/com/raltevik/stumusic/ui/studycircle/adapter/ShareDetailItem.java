/*
 * Row model for CommentAdapter, holding the fields of both row kinds in one object: comment fields
 * for type 1 rows, and header counts and flags for type 0 rows. The item type is fixed at
 * construction and read by the multi-type adapter to pick the layout. LikeCallback mutates the
 * like count, bean count and liked flag of a header item after a successful like.
 */
package com.raltevik.stumusic.ui.studycircle.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ShareDetailItem implements MultiItemEntity {

    /**
     * The item type is set only in the constructor: 0 selects the share header layout and 1
     * selects the comment layout.
     */
    private int itemType;

    //comment and share id
    public  String headImg, userName, content, time, shareId;

    //person
    String likeCount, beanCount, viewCount, likedUserName;
    /**
     * A value of 1 marks the current user's own share, which blocks liking and forces the unliked
     * icon.
     */
    int isMine;

    /**
     * The value "0" means not yet liked. Any other value, including null, is shown as liked, and
     * LikeCallback sets it to "1".
     */
    String liked;
    public ShareDetailItem(int itemType) {
        this.itemType = itemType;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setIsMine(int isMine) {
        this.isMine = isMine;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBeanCount() {
        return beanCount;
    }

    public void setBeanCount(String beanCount) {
        this.beanCount = beanCount;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public int getIsMine() {
        return isMine;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getLiked() {
        return liked;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getShareId() {
        return shareId;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setLikedUserName(String likedUserName) {
        this.likedUserName = likedUserName;
    }

    public String getLikedUserName() {
        return likedUserName;
    }
}

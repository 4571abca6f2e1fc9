/*
 * Holds one shared post: counts and distance as text, the sharer's name, image and motto, type
 * codes, flags for ownership, VIP and like state, and media addresses. The urls and smallUrls
 * setters do two jobs: they store the comma-joined string, and they also split it and append each
 * piece to urlList or smallurlList. Because of this, the list getters return parsed entries with
 * no further work. The class is Serializable, and its int constants name code values for share
 * type, media type and the isMy and isVip flags.
 */
package com.raltevik.stumusic.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Share implements Serializable {
    /**
     * These code sets are kept as int constants; nothing in this class checks shareType, isMy or
     * isVip against them.
     */
    public static final int SHARE_STUDENT = 1;
    public static final int SHARE_TEACHER = 2;
    public static final int SHARE_MECHANISM = 3;

    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_RECORD = 2;
    public static final int TYPE_VIDEO = 3;

    public static final int ISMY_FALSE = 0;
    public static final int ISMY_TRUE = 1;
    public static final int VIP_FALSE = 0;

    /**
     * The comment total is held twice, as commentCount text and as the int commentNum. They are
     * set separately, and nothing keeps them in step.
     */
    String commentCount;
    int commentNum;
    String distance;
    /**
     * Both lists are created empty at construction, so setUrls and setSmallUrls can append without
     * a null check. setUrlList and setSmallurlList replace these lists outright.
     */
    List<String> urlList = new ArrayList<>();
    List<String> smallurlList = new ArrayList<>();
    String urls;
    String smallUrls;
    String filePath;
    String musicName;
    /**
     * id and type are public, so they can be changed without going through the setters.
     */
    public String id;
    int isMy;
    int isVip;
    String likeCount;
    String remark;
    String shareTime;
    int shareType;
    public String type;
    int userType;
    String viewCount;
    String previewImage;
    String likeScore;
    String isLike;
    String motto;
    String shareUserImg;
    String shareUserName;

    public String getCommentCount() {
        return commentCount;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getDistance() {
        return distance;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getId() {
        return id;
    }

    public String getIsLike() {
        return isLike;
    }

    public int getIsMy() {
        return isMy;
    }

    public int getIsVip() {
        return isVip;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getLikeScore() {
        return likeScore;
    }

    public String getMotto() {
        return motto;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public String getRemark() {
        return remark;
    }

    public String getShareTime() {
        return shareTime;
    }

    public int getShareType() {
        return shareType;
    }

    public String getShareUserImg() {
        return shareUserImg;
    }

    public String getShareUserName() {
        return shareUserName;
    }

    public String getSmallUrls() {
        return smallUrls;
    }

    public List<String> getSmallurlList() {
        return smallurlList;
    }

    public String getType() {
        return type;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public String getUrls() {
        return urls;
    }

    public int getUserType() {
        return userType;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public void setIsMy(int isMy) {
        this.isMy = isMy;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public void setLikeScore(String likeScore) {
        this.likeScore = likeScore;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setPreviewImage(String previewImage) {
        this.previewImage = previewImage;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setShareUserImg(String shareUserImg) {
        this.shareUserImg = shareUserImg;
    }

    public void setShareUserName(String shareUserName) {
        this.shareUserName = shareUserName;
    }

    public void setSmallUrls(String smallUrls) {
        this.smallUrls = smallUrls;
        // Splits on commas and appends rather than replaces: calling this twice with "a,b" leaves
        // smallurlList as a, b, a, b. A value of "a,,b" adds three entries, the middle one empty.
        // The argument must be non-null because split is called on it.
        String[] strings = smallUrls.split(",");
        for (String s : strings) {
            smallurlList.add(s);
        }
    }

    /**
     * Replaces the list reference; a later setSmallUrls then appends to the list passed in here.
     */
    public void setSmallurlList(List<String> smallurlList) {
        this.smallurlList = smallurlList;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    public void setUrls(String urls) {
        this.urls = urls;
        // Follows the same split-and-append rule as setSmallUrls: "x.jpg,y.jpg" adds x.jpg and
        // then y.jpg after any entries already in urlList. A null argument cannot be split.
        String[] strings = urls.split(",");
        for (String s : strings) {
            urlList.add(s);
        }
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

}

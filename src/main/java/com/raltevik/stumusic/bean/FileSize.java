/*
 * Groups string settings used for uploads. Each value is stored and returned unchanged through a
 * getter and setter, and nothing here joins the root paths into full paths or checks them.
 */
package com.raltevik.stumusic.bean;

public class FileSize {
    String ak;
    String cacheBucket;     //缓存空间名
    /**
     * image, record and video are separate roots, so a caller picks the root by media kind;
     * supporting a new kind means adding a field here.
     */
    String image;           //图片上传根路径
    String record;          //语音上传根路径
    String showVocal;
    String sk;
    String video;           //视频上传根路径

    public String getAk() {
        return ak;
    }

    public String getCacheBucket() {
        return cacheBucket;
    }

    public String getImage() {
        return image;
    }

    public String getRecord() {
        return record;
    }

    public String getShowVocal() {
        return showVocal;
    }

    public String getSk() {
        return sk;
    }

    public String getVideo() {
        return video;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public void setCacheBucket(String cacheBucket) {
        this.cacheBucket = cacheBucket;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public void setShowVocal(String showVocal) {
        this.showVocal = showVocal;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}

/*
 * Serializable mirror of one row of the local works table, with one field per column plus a
 * checked flag used only for list selection. The table's shareId and scoreId columns have no field
 * here. totalScore and scoreName belong to type 3 karaoke rows.
 */
package com.raltevik.stumusic.bean;

import java.io.Serializable;

/**
 * 本地作品，一行 contact 表记录（_id, type, name, path, totalScore, scoreName, createtime）
 */
public class LocalWork implements Serializable {
    int id;              // _id
    int type;            // 1 视频 2 录音 3 K歌
    String name;
    String path;         // 文件路径
    String scoreName;    // K歌乐谱名
    int totalScore;      // K歌得分
    /**
     * A long is needed because epoch milliseconds far exceed the int maximum of 2147483647.
     */
    long createtime;     // 毫秒
    boolean checked;     // 列表中是否选中

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getScoreName() {
        return scoreName;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public long getCreatetime() {
        return createtime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setScoreName(String scoreName) {
        this.scoreName = scoreName;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

/*
 * Holds an upload response whose nested map carries the stored file path. Read it with
 * getMap().getFilePath(); getMap() returns null if the map was never set.
 */
package com.raltevik.stumusic.bean;

/**
 * uploadFile.do 的返回，map 中是上传后的文件地址
 */
public class UploadResult {
    FileInfo map;

    public FileInfo getMap() {
        return map;
    }

    public void setMap(FileInfo map) {
        this.map = map;
    }

    public static class FileInfo {
        String filePath;

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }
    }
}

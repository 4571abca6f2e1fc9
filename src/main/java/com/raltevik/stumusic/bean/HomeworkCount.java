/*
 * Holds two counts, for homework and for syllabus items, as strings, so callers must parse them
 * before any arithmetic.
 */
package com.raltevik.stumusic.bean;

public class HomeworkCount {
    String homeworkCount;
    String syllabusCount;

    public String getHomeworkCount() {
        return homeworkCount;
    }

    public String getSyllabusCount() {
        return syllabusCount;
    }

    public void setHomeworkCount(String homeworkCount) {
        this.homeworkCount = homeworkCount;
    }

    public void setSyllabusCount(String syllabusCount) {
        this.syllabusCount = syllabusCount;
    }
}

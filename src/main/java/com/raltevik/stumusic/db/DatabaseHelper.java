/*
 * Opens stumusic.db at version 1 and creates the contact table the first time the database is
 * used. Besides the LocalWork fields, the table also has shareId and scoreId text columns.
 * onUpgrade is empty, so raising the version number alone changes no schema.
 */
package com.raltevik.stumusic.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地作品数据库，contact 表每行一个本地作品（type 1 视频 2 录音 3 K歌，createtime 毫秒）
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "stumusic.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table contact (_id integer primary key autoincrement, type integer, name text,"
                + " path text, shareId text, scoreId text, totalScore integer, scoreName text, createtime integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

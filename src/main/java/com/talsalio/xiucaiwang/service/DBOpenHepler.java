/*
 * Creates the local SQLite file with three tables: chapter download records, downloaded courses
 * and study log entries. Only onCreate builds anything. Every table uses if not exists, so running
 * it again leaves existing tables and rows in place.
 */
package com.talsalio.xiucaiwang.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：下载章节、下载课程、学习记录
 */
public class DBOpenHepler extends SQLiteOpenHelper {

    private static final String DB_NAME = "xiucaiwang.db";
    private static final int VERSION = 1;

    public DBOpenHepler(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 下载的章节，percent 为下载百分比，is_stop_download 为 1 表示已暂停
        db.execSQL("create table if not exists downloadlist (vid varchar(40), title varchar(100), courseId integer, chapter_id integer, "
                + "bitrate integer, filesize integer default 0, percent integer default 0, is_stop_download integer default 0)");
        // 下载的课程
        db.execSQL("create table if not exists download_course (courseId integer, title varchar(100), img varchar(200))");
        // 本地学习记录
        db.execSQL("create table if not exists study_log (chapter_id varchar(20), study_time varchar(30))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}

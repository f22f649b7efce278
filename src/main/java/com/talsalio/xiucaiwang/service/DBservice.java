/*
 * Reads and writes the downloadlist table through DBOpenHepler, where a row is identified by vid
 * together with bitrate. Each method opens the database, runs its statement and closes it again,
 * so no connection stays open between calls. updatePercent also copies the new percent into the
 * object passed in.
 */
package com.talsalio.xiucaiwang.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedList;

/**
 * downloadlist 表的读写
 */
public class DBservice {

    private DBOpenHepler dbOpenHepler;

    public DBservice(Context context) {
        dbOpenHepler = new DBOpenHepler(context);
    }

    /**
     * 添加一条下载记录，同一视频同一码率只记一次
     */
    public void addDownloadFile(DownloadInfo info) {
        SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
        // Checking before inserting keeps one row per video and bitrate; the same vid at another
        // bitrate gets a row of its own.
        Cursor cursor = db.rawQuery("select vid from downloadlist where vid=? and bitrate=?",
                new String[]{info.vid, String.valueOf(info.bitrate)});
        if (cursor.getCount() == 0) {
            String sql = "insert into downloadlist (vid,title,courseId,chapter_id,bitrate,filesize,percent,is_stop_download) values(?,?,?,?,?,?,?,?)";
            db.execSQL(sql, new Object[]{info.vid, info.title, info.courseId, info.chapter_id, info.bitrate,
                    info.filesize, info.percent, info.is_stop_download});
        }
        cursor.close();
        db.close();
    }

    /**
     * 某课程的全部下载记录，按添加顺序
     */
    public LinkedList<DownloadInfo> getDownloadFiles(int courseId) {
        LinkedList<DownloadInfo> infos = new LinkedList<>();
        SQLiteDatabase db = dbOpenHepler.getReadableDatabase();
        // order by rowid returns the rows in the order they were added.
        String sql = "select vid,title,courseId,chapter_id,bitrate,filesize,percent,is_stop_download from downloadlist where courseId=? order by rowid";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(courseId)});
        while (cursor.moveToNext()) {
            DownloadInfo info = new DownloadInfo();
            // Columns are found by name, so the order of the select list does not matter here.
            info.vid = cursor.getString(cursor.getColumnIndex("vid"));
            info.title = cursor.getString(cursor.getColumnIndex("title"));
            info.courseId = cursor.getInt(cursor.getColumnIndex("courseId"));
            info.chapter_id = cursor.getInt(cursor.getColumnIndex("chapter_id"));
            info.bitrate = cursor.getInt(cursor.getColumnIndex("bitrate"));
            info.filesize = cursor.getLong(cursor.getColumnIndex("filesize"));
            info.percent = cursor.getInt(cursor.getColumnIndex("percent"));
            info.is_stop_download = cursor.getInt(cursor.getColumnIndex("is_stop_download"));
            infos.add(info);
        }
        cursor.close();
        db.close();
        return infos;
    }

    /**
     * 更新下载百分比，连同已知的文件大小（不知道大小时为 0，不覆盖记下的大小）
     */
    public void updatePercent(DownloadInfo info, int percent) {
        SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
        // max(filesize, ?) can only raise the stored size; passing 0 when the size is unknown
        // leaves, for example, a stored 52428800 unchanged.
        db.execSQL("update downloadlist set percent=?, filesize=max(filesize, ?) where vid=? and bitrate=?",
                new Object[]{percent, info.filesize, info.vid, info.bitrate});
        db.close();
        // The passed object is updated after the write, so a list holding it shows the new percent
        // without reloading.
        info.percent = percent;
    }

    /**
     * 删除下载记录
     */
    public void deleteDownloadFile(DownloadInfo info) {
        SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
        // Removes only this video at this bitrate; other bitrates of the same vid stay.
        db.execSQL("delete from downloadlist where vid=? and bitrate=?", new Object[]{info.vid, info.bitrate});
        db.close();
    }
}

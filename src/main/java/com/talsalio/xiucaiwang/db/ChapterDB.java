/*
 * Toggles the is_stop_download flag of downloadlist rows matched by vid: stopping writes 1 and
 * starting writes 0. Each call opens a writable database from the helper, runs one update and
 * closes it, so no connection is held between calls.
 */
package com.talsalio.xiucaiwang.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.talsalio.xiucaiwang.service.DBOpenHepler;

/**
 * 课程章节数据表
 *
 */

public class ChapterDB {
    private DBOpenHepler dbOpenHepler;
    Context context;

    public ChapterDB(Context context) {
        dbOpenHepler = new DBOpenHepler(context);
        this.context = context;
    }

    /**
     * 停止下载
     *
     * @param vid
     */
    public void stopDownloadChapter(String vid) {
        SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
        String sql = "update downloadlist set is_stop_download=1 where vid=? ";
        // vid is bound as an argument, not spliced into the SQL text, and a vid with no matching
        // rows changes nothing.
        Object[] vids = {vid};
        db.execSQL(sql, vids);
        db.close();
    }

    /**
     * 开始下载
     *
     * @param vid
     */
    public void startDownloadChapter(String vid) {
        SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
        String sql = "update downloadlist set is_stop_download=0 where vid=? ";
        Object[] vids = {vid};
        db.execSQL(sql, vids);
        db.close();
    }
}

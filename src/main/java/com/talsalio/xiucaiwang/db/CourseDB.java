/*
 * Reads and prunes the download_course table against downloadlist: getCouseList summarises each
 * course's finished downloads, deleteEmptyCourse drops courses with no download rows at all, and
 * getDownloadCourseCount counts the courses. Each method opens a database from its own helper,
 * runs one statement and closes the database before returning.
 */
package com.talsalio.xiucaiwang.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talsalio.xiucaiwang.domain.DownloadCourseBean;
import com.talsalio.xiucaiwang.service.DBOpenHepler;

import java.util.ArrayList;

/**
 * 课程列表数据表
 *
 */

public class CourseDB {
    private DBOpenHepler dbOpenHepler;
    Context context;
    public CourseDB(Context context) {
        dbOpenHepler = new DBOpenHepler(context);
        this.context = context;
    }

    /**
     * 查询下载课程列表
     * @return
     */
    public ArrayList<DownloadCourseBean> getCouseList() {
        ArrayList<DownloadCourseBean> downCourseList = new ArrayList<>();
        SQLiteDatabase db = dbOpenHepler.getReadableDatabase();

        // The percent>=100 test sits in the join condition rather than a WHERE clause, so a course
        // with no finished rows still appears, with count 0 and, through ifnull, filesize 0.
        // Example: rows of size 10 and 20 at 100 percent plus one row at 50 percent give count 2
        // and filesize 30.
        String sql = "select c.courseId,c.title,c.img,count(l.courseId) as count,ifnull(sum(l.filesize),0) as filesize from download_course c left join downloadlist l on c.courseId=l.courseId and l.percent>=100 group by c.courseId";
        Cursor cursor = db.rawQuery(sql,null);
        while (cursor.moveToNext()) {
            DownloadCourseBean downloadCourseBean = new DownloadCourseBean();
            downloadCourseBean.courseId = cursor.getInt(cursor.getColumnIndex("courseId"));
            downloadCourseBean.title = cursor.getString(cursor.getColumnIndex("title"));
            downloadCourseBean.img = cursor.getString(cursor.getColumnIndex("img"));
            downloadCourseBean.count = cursor.getInt(cursor.getColumnIndex("count"));
            downloadCourseBean.filesize = cursor.getLong(cursor.getColumnIndex("filesize"));
            downCourseList.add(downloadCourseBean);
        }
        cursor.close();
        db.close();
        return downCourseList;
    }

    /**
     * 删除没有缓存记录的课程id
     */
    public void deleteEmptyCourse(){
        SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
        // This compares against all downloadlist rows whatever their percent, so a course whose
        // downloads are all unfinished is kept.
        String sql = "delete from download_course where courseId not in(select courseId from downloadlist)";
        db.execSQL(sql);
        db.close();
    }


    /**
     * 获取下载的课程数量
     * @return
     */
    public int getDownloadCourseCount( ){
        SQLiteDatabase db = dbOpenHepler.getReadableDatabase();
        String sql = "select count(1) as ct from download_course ";
        Cursor cursor =db.rawQuery(sql,null);
        int count=0;
        // count(1) yields exactly one row, so this loop runs once, and an empty table gives 0.
        while(cursor.moveToNext()){
            count = cursor.getInt(cursor.getColumnIndex("ct"));
        }
        cursor.close();
        db.close();
        return count ;
    }

}

/*
 * Stores study log rows of chapter_id and study_time in the study_log table. addStudyLog first
 * asks isExists whether the chapter is already logged and inserts only if it is not, so each
 * chapter keeps its first study_time. getAllStudyLog reads every row into beans and deleteStudyLog
 * empties the table.
 */
package com.talsalio.xiucaiwang.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talsalio.xiucaiwang.domain.StudyLogBean;
import com.talsalio.xiucaiwang.service.DBOpenHepler;

import java.util.ArrayList;

/**
 * 学习记录数据表
 *
 */

public class StudyLogDB {
    private DBOpenHepler dbOpenHepler;
    Context context;
    public StudyLogDB(Context context) {
        dbOpenHepler = new DBOpenHepler(context);
        this.context = context;
    }

    /**
     * @param studyLog
     */
    public void addStudyLog(StudyLogBean studyLog) {
        // Adding chapter "7" a second time with a new study_time inserts nothing and leaves the
        // earlier time in place.
        if(!isExists(studyLog.chapter_id)){
            SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
            String sql = "insert into study_log (chapter_id,study_time) values(?,?) ";
            Object[] courseids = {studyLog.chapter_id,studyLog.study_time};
            db.execSQL(sql,courseids);
            db.close();
        }
    }

    /**
     * 返回所有的学习记录
     * @return
     */
    public ArrayList<StudyLogBean> getAllStudyLog(){
        ArrayList<StudyLogBean> studyLogList = new ArrayList<StudyLogBean>();
        SQLiteDatabase db = dbOpenHepler.getReadableDatabase();
        // There is no ORDER BY, so the order of the returned list is not fixed, and an empty table
        // gives an empty list.
        String sql ="select chapter_id ,study_time from study_log ";
        Cursor cursor = db.rawQuery(sql,null);
        while(cursor.moveToNext()){
            StudyLogBean studyLog = new StudyLogBean();
            studyLog.chapter_id = cursor.getString(cursor.getColumnIndex("chapter_id"));
            studyLog.study_time = cursor.getString(cursor.getColumnIndex("study_time"));
            studyLogList.add(studyLog);
        }
        cursor.close();
        db.close();
        return studyLogList;
    }

    /**
     * 清空数据表的学习记录
     */
    public void deleteStudyLog(){
        SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
        String sql = "delete from study_log ";
        db.execSQL(sql);
        db.close();
    }

    /**
     * 查看某项学习记录是否存在
     * @param chapterId
     * @return
     */
    private Boolean isExists(String chapterId){
        SQLiteDatabase db = dbOpenHepler.getReadableDatabase();
        String sql = "select chapter_id from study_log where chapter_id=? ";
        Cursor cursor = db.rawQuery(sql,new String[]{chapterId});
        // Any matching row counts, so a count of 1 or more means the chapter is already logged.
        if(cursor.getCount()>=1){
            cursor.close();
            return true;
        }
        cursor.close();
        db.close();
        return false;
    }

}

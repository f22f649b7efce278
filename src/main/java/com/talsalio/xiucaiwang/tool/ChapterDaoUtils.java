/*
 * Wraps the shared DaoManager's greenDAO session with boolean-returning writes and list-returning
 * reads for Chapter rows. The constructor initialises the manager with the given Context, and each
 * method then fetches the session from the manager, so no session is held between calls. Every
 * write other than insertChapter catches any exception, prints it and reports false instead of
 * throwing.
 */
package com.talsalio.xiucaiwang.tool;

import android.content.Context;

import com.talsalio.xiucaiwang.db.Chapter;
import com.talsalio.xiucaiwang.gen.ChapterDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ChapterDaoUtils {
    /**
     * Obtained from the singleton and initialised with the caller's Context in the constructor.
     */
    private DaoManager mManager;

    public ChapterDaoUtils(Context context) {
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }

    /**
     * 插入一条记录，表里面要没有与这条数据主键相同的，不然会报唯一约束的异常
     *
     * @param chapter 章节
     * @return 是否插入成功
     */
    public boolean insertChapter(Chapter chapter) {
        boolean flag = false;
        // Not inside a try, so a primary-key clash throws to the caller rather than returning
        // false.
        long rowId = mManager.getDaoSession().getChapterDao().insert(chapter);
        if (rowId == -1) {
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 在事务中插入多条数据
     *
     * @param chapterList 章节列表
     * @return 是否插入成功
     */
    public boolean insertMultChapter(final List<Chapter> chapterList) {
        boolean flag = false;
        try {
            // runInTx commits only if the loop finishes; an exception rolls back every row written
            // so far, reaches the catch and yields false.
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (Chapter chapter : chapterList) {
                        // insertOrReplace overwrites a row that has the same key instead of
                        // failing, unlike insertChapter.
                        mManager.getDaoSession().insertOrReplace(chapter);
                    }
                }
            });
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 修改一条数据
     *
     * @param chapter 章节
     * @return 是否修改成功
     */
    public boolean updateChapter(Chapter chapter) {
        boolean flag = false;
        try {
            // Updates by the entity's key; flag becomes true whenever no exception is thrown.
            mManager.getDaoSession().update(chapter);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 删除单条记录
     *
     * @param chapter 章节
     * @return 是否删除成功
     */
    public boolean deleteChapter(Chapter chapter) {
        boolean flag = false;
        try {
            //按照id删除
            mManager.getDaoSession().delete(chapter);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 删除全部
     *
     * @return 是否删除成功
     */
    public boolean deleteAll() {
        boolean flag = false;
        try {
            // Clears the whole Chapter table, not only one course's chapters.
            mManager.getDaoSession().deleteAll(Chapter.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;

    }

    /**
     * 查询全部的数据
     */
    public List<Chapter> queryAllChapter() {

        return mManager.getDaoSession().loadAll(Chapter.class);

    }

    /**
     * 根据主键ID 查询章节
     */
    public Chapter queryChapterById(long key) {

        // Looks up by primary key; greenDAO returns null when no row has that key.
        return mManager.getDaoSession().load(Chapter.class, key);

    }

    /**
     * 根据sql语句查询
     *
     * @param sql          sql语句
     * @param selectionArg 查询的参数
     * @return 查询结果
     */
    public List<Chapter> queryChapterByNativeSql(String sql, String[] selectionArg) {

        // sql is a WHERE clause that greenDAO appends to its own SELECT of the Chapter columns,
        // with ? placeholders filled from selectionArg in order.
        return mManager.getDaoSession().queryRaw(Chapter.class, sql, selectionArg);
    }

    /**
     * 根据课程ID查询章节
     */
    public List<Chapter> queryChapterByQueryBuilder(long id) {
        QueryBuilder<Chapter> queryBuilder = mManager.getDaoSession().queryBuilder(Chapter.class);
        // Filters on Course_id, returning every chapter of that course or an empty list.
        return queryBuilder.where(ChapterDao.Properties.Course_id.eq(id)).list();
    }
}

/*
 * Wraps the shared DaoManager's greenDAO session for Course rows, with boolean-returning writes
 * and list or entity reads. The constructor initialises the manager with a Context, and each
 * method then fetches the session from the manager. Every write except insertCourse catches
 * exceptions, prints them and returns false.
 */
package com.talsalio.xiucaiwang.tool;

import android.content.Context;

import com.talsalio.xiucaiwang.db.Course;
import com.talsalio.xiucaiwang.gen.CourseDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class CourseDaoUtils {
    private DaoManager mManager;

    public CourseDaoUtils(Context context) {
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }

    /**
     * 插入一条记录，表里面要没有与这条数据主键相同的，不然会报唯一约束的异常
     *
     * @param course 课程
     * @return 是否插入成功
     */
    public boolean insertCourse(Course course) {
        boolean flag;
        // No try here, so a key clash throws to the caller instead of returning false.
        long rowId = mManager.getDaoSession().getCourseDao().insert(course);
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
     * @param courseList 课程列表
     * @return 是否插入成功
     */
    public boolean insertMultCourse(final List<Course> courseList) {
        boolean flag = false;
        try {
            // All rows go in one transaction: if any insert throws, none are kept and the method
            // returns false.
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (Course course : courseList) {
                        // Rows with an existing key are replaced, so inserting the same list again
                        // is not an error.
                        mManager.getDaoSession().insertOrReplace(course);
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
     * @param course 课程
     * @return 是否修改成功
     */
    public boolean updateCourse(Course course) {
        boolean flag = false;
        try {
            // Matches the row by the entity's key; true means only that nothing was thrown.
            mManager.getDaoSession().update(course);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 删除单条记录
     *
     * @param course 课程
     * @return 是否删除成功
     */
    public boolean deleteCourse(Course course) {
        boolean flag = false;
        try {
            //按照id删除
            mManager.getDaoSession().delete(course);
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
            // Empties the entire Course table in one call.
            mManager.getDaoSession().deleteAll(Course.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;

    }

    /**
     * 查询全部的数据
     */
    public List<Course> queryAllCourse() {

        return mManager.getDaoSession().loadAll(Course.class);

    }

    /**
     * 根据主键ID 查询课程
     */
    public Course queryCourseById(long key) {

        // Returns null when no course has that key.
        return mManager.getDaoSession().load(Course.class, key);

    }

    /**
     * 根据sql语句查询
     *
     * @param sql          sql语句
     * @param selectionArg 查询的参数
     * @return 查询结果
     */
    public List<Course> queryCourseByNativeSql(String sql, String[] selectionArg) {

        // sql is a WHERE clause that greenDAO appends to its SELECT of the Course columns, with ?
        // placeholders filled from selectionArg in order.
        return mManager.getDaoSession().queryRaw(Course.class, sql, selectionArg);
    }

    /**
     * 根据ID查询课程
     */
    public List<Course> queryCourseByQueryBuilder(long id) {
        QueryBuilder<Course> queryBuilder = mManager.getDaoSession().queryBuilder(Course.class);
        // Filters on the Id property and returns a list that is empty when nothing matches,
        // whereas queryCourseById returns one entity or null.
        return queryBuilder.where(CourseDao.Properties.Id.eq(id)).list();
    }


}

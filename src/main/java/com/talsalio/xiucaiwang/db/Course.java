/*
 * Database entity for a course, with display fields, download totals and a one-to-many list of its
 * chapters that is loaded on first use. The chapter list is fetched through a DaoSession that must
 * be attached first and is then cached on the entity, so later database changes do not show until
 * a new entity is loaded.
 */
package com.talsalio.xiucaiwang.db;

import com.talsalio.xiucaiwang.gen.ChapterDao;
import com.talsalio.xiucaiwang.gen.DaoSession;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 课程
 */
public class Course {
    /**
     * 数据库_id_ 课程id
     */
    private long id;
    /**
     * 课程名称
     */
    private String title;
    /**
     * 课程图片
     */
    private String imgUrl;
    /**
     * 已下载章节数
     */
    private int chapterNumber;
    /**
     * 已下载大小
     */
    private long courseSize;
    /**
     * 状态（调用处传0）
     */
    private int type;
    /**
     * 课程章节总数
     */
    private int chapterTotal;
    /**
     * 备用字段
     */
    private String standby;

    /**
     * 该课程的章节，第一次读取时按COURSE_ID查询
     */
    private List<Chapter> chapters;

    /**
     * 用于查询关联的章节
     */
    private transient DaoSession daoSession;

    /**
     * Full constructor that sets every stored column in field order; the chapter list and the
     * session stay unset.
     */
    public Course(long id, String title, String imgUrl, int chapterNumber, long courseSize, int type, int chapterTotal, String standby) {
        this.id = id;
        this.title = title;
        this.imgUrl = imgUrl;
        this.chapterNumber = chapterNumber;
        this.courseSize = courseSize;
        this.type = type;
        this.chapterTotal = chapterTotal;
        this.standby = standby;
    }

    /**
     * The no-argument constructor leaves id and the counters at 0 and the strings null.
     */
    public Course() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getChapterNumber() {
        return chapterNumber;
    }

    public void setChapterNumber(int chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public long getCourseSize() {
        return courseSize;
    }

    public void setCourseSize(long courseSize) {
        this.courseSize = courseSize;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getChapterTotal() {
        return chapterTotal;
    }

    public void setChapterTotal(int chapterTotal) {
        this.chapterTotal = chapterTotal;
    }

    public String getStandby() {
        return standby;
    }

    public void setStandby(String standby) {
        this.standby = standby;
    }

    /**
     * 一对多：COURSE_ID等于本课程id的章节。只对从数据库读出（或插入过）的课程有效。
     */
    public List<Chapter> getChapters() {
        // The query runs outside the lock, and inside it only the first list stored is kept, so
        // two threads that both query here still return the same list.
        if (chapters == null) {
            final DaoSession daoSession = this.daoSession;
            // A course made with a constructor has no session, so the first call throws
            // DaoException instead of returning an empty list.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ChapterDao targetDao = daoSession.getChapterDao();
            // Loads the chapters whose course id equals this id; a course left at the default id 0
            // looks up course 0.
            List<Chapter> chaptersNew = targetDao._queryCourse_Chapters(id);
            synchronized (this) {
                if (chapters == null) {
                    chapters = chaptersNew;
                }
            }
        }
        return chapters;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Stores the session that getChapters uses; setting it does not clear a chapter list that
        // is already cached.
        this.daoSession = daoSession;
    }
}

/*
 * Holds one ChapterDao and one CourseDao over a single database, each with its own cloned config
 * and an identity scope of the requested type. Both are registered by entity class, so the base
 * session can route generic calls to them. clear empties both identity scopes.
 */
package com.talsalio.xiucaiwang.gen;

import com.talsalio.xiucaiwang.db.Chapter;
import com.talsalio.xiucaiwang.db.Course;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig chapterDaoConfig;
    private final DaoConfig courseDaoConfig;

    private final ChapterDao chapterDao;
    private final CourseDao courseDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from the shared config map and from
        // other sessions.
        chapterDaoConfig = daoConfigMap.get(ChapterDao.class).clone();
        chapterDaoConfig.initIdentityScope(type);

        courseDaoConfig = daoConfigMap.get(CourseDao.class).clone();
        courseDaoConfig.initIdentityScope(type);

        chapterDao = new ChapterDao(chapterDaoConfig, this);
        courseDao = new CourseDao(courseDaoConfig, this);

        // Registering by entity class lets the base session's generic methods find the matching
        // DAO.
        registerDao(Chapter.class, chapterDao);
        registerDao(Course.class, courseDao);
    }
    
    public void clear() {
        chapterDaoConfig.clearIdentityScope();
        courseDaoConfig.clearIdentityScope();
    }

    public ChapterDao getChapterDao() {
        return chapterDao;
    }

    public CourseDao getCourseDao() {
        return courseDao;
    }

}

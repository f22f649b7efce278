/*
 * Maps Course objects to the COURSE table: Properties lists eight columns with ordinals 0 to 7,
 * and createTable builds them in that same order. bindValues writes an entity into statement slots
 * 1 to 8, and both readEntity forms read cursor columns offset+0 to offset+7. The ordinal, column,
 * bind slot and cursor offset must stay in step in each of these places, and a new column needs a
 * matching entry in every one. The primitive long id is the key, and an inserted entity receives
 * SQLite's rowId as its id.
 */
package com.talsalio.xiucaiwang.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talsalio.xiucaiwang.db.Course;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 课程表
 * <p>
 * DAO for table "COURSE".
 */
public class CourseDao extends AbstractDao<Course, Long> {

    public static final String TABLENAME = "COURSE";

    /**
     * Properties of entity Course.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the _id column, and the true argument marks it as the primary key.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property ImgUrl = new Property(2, String.class, "imgUrl", false, "IMG_URL");
        public final static Property ChapterNumber = new Property(3, int.class, "chapterNumber", false, "CHAPTER_NUMBER");
        public final static Property CourseSize = new Property(4, long.class, "courseSize", false, "COURSE_SIZE");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property ChapterTotal = new Property(6, int.class, "chapterTotal", false, "CHAPTER_TOTAL");
        public final static Property Standby = new Property(7, String.class, "standby", false, "STANDBY");
    }

    /**
     * Kept so attachEntity can hand it to each entity.
     */
    private DaoSession daoSession;

    public CourseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "COURSE", so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL matches the primitive int and long fields, which cannot hold null. TITLE,
        // IMG_URL and STANDBY stay nullable because they map to String fields.
        db.execSQL("CREATE TABLE " + constraint + "\"COURSE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"IMG_URL\" TEXT," + // 2: imgUrl
                "\"CHAPTER_NUMBER\" INTEGER NOT NULL ," + // 3: chapterNumber
                "\"COURSE_SIZE\" INTEGER NOT NULL ," + // 4: courseSize
                "\"TYPE\" INTEGER NOT NULL ," + // 5: type
                "\"CHAPTER_TOTAL\" INTEGER NOT NULL ," + // 6: chapterTotal
                "\"STANDBY\" TEXT);"); // 7: standby
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Course entity) {
        // Clearing first matters because null strings are skipped below. Without it, a reused
        // statement would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
        // Slots are 1-based, one above the Property ordinal: id (0) goes to slot 1 and standby (7)
        // to slot 8. The primitive id is always bound, so 0 is written as a real key.
        stmt.bindLong(1, entity.getId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(3, imgUrl);
        }
        stmt.bindLong(4, entity.getChapterNumber());
        stmt.bindLong(5, entity.getCourseSize());
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getChapterTotal());
 
        String standby = entity.getStandby();
        if (standby != null) {
            stmt.bindString(8, standby);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Course entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(3, imgUrl);
        }
        stmt.bindLong(4, entity.getChapterNumber());
        stmt.bindLong(5, entity.getCourseSize());
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getChapterTotal());
 
        String standby = entity.getStandby();
        if (standby != null) {
            stmt.bindString(8, standby);
        }
    }

    @Override
    protected final void attachEntity(Course entity) {
        super.attachEntity(entity);
        // Stores this DAO's session on the entity after the base class has attached it.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from column offset+0. The offset lets a row start partway along a
        // cursor, so an offset of 3 reads the id from column 3.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Course readEntity(Cursor cursor, int offset) {
        // String columns are checked with isNull so that SQL NULL becomes Java null. Numeric
        // columns are read directly, matching their NOT NULL definitions.
        Course entity = new Course( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imgUrl
            cursor.getInt(offset + 3), // chapterNumber
            cursor.getLong(offset + 4), // courseSize
            cursor.getInt(offset + 5), // type
            cursor.getInt(offset + 6), // chapterTotal
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // standby
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Course entity, int offset) {
        // Fills an existing instance in place, using the same offsets as the constructing form
        // above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImgUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChapterNumber(cursor.getInt(offset + 3));
        entity.setCourseSize(cursor.getLong(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setChapterTotal(cursor.getInt(offset + 6));
        entity.setStandby(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Course entity, long rowId) {
        // Copies SQLite's new rowId into the entity. For example, an insert returning 42 leaves
        // getId() at 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Course entity) {
        // Returns null only for a null entity. Any other entity yields its id, even when that id
        // is 0.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Course entity) {
        // A primitive long id cannot show whether a key was set, so this always throws. Code
        // working with Course must not rely on hasKey.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets loaded Course entities be updated through this DAO.
        return true;
    }
    
}

/*
 * Maps Chapter entities to rows of the CHAPTER SQLite table for greenDAO. Properties fixes each
 * field's column index and name, and createTable, both bindValues overloads, readKey and both
 * readEntity overloads all follow that order 0..13, with statement slots at index + 1. Primitive
 * fields become NOT NULL columns and are always bound. Object fields are nullable and are left
 * unbound when null. _queryCourse_Chapters selects chapters by COURSE_ID for the Course relation,
 * building its query once and reusing it per thread.
 */
package com.talsalio.xiucaiwang.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talsalio.xiucaiwang.db.Chapter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 章节表
 * <p>
 * DAO for table "CHAPTER".
 */
public class ChapterDao extends AbstractDao<Chapter, Long> {

    /**
     * This must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "CHAPTER";

    /**
     * Properties of entity Chapter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the primary key stored in column "_id"; it is a primitive long, so it is never
         * null.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Video_id = new Property(1, String.class, "video_id", false, "VIDEO_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Key = new Property(3, String.class, "key", false, "KEY");
        public final static Property Iv = new Property(4, String.class, "iv", false, "IV");
        public final static Property Size = new Property(5, long.class, "size", false, "SIZE");
        public final static Property Length = new Property(6, String.class, "length", false, "LENGTH");
        public final static Property Download_progress = new Property(7, long.class, "download_progress", false, "DOWNLOAD_PROGRESS");
        public final static Property Play_progress = new Property(8, long.class, "play_progress", false, "PLAY_PROGRESS");
        public final static Property Type = new Property(9, int.class, "type", false, "TYPE");
        public final static Property Code_rate = new Property(10, String.class, "code_rate", false, "CODE_RATE");
        public final static Property Standby = new Property(11, String.class, "standby", false, "STANDBY");
        /**
         * Course_id is a boxed Long, so a chapter can have no course; it is the column that
         * _queryCourse_Chapters filters on.
         */
        public final static Property Course_id = new Property(12, Long.class, "course_id", false, "COURSE_ID");
        public final static Property Download_url = new Property(13, String.class, "download_url", false, "DOWNLOAD_URL");
    }

    /**
     * This query is built lazily under the DAO's lock and then shared; each thread uses its own
     * copy from forCurrentThread.
     */
    private Query<Chapter> course_ChaptersQuery;

    public ChapterDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession uses this constructor, so the DAO is linked to its session.
     */
    public ChapterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "CHAPTER" (, so an
        // existing table is left as it is.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is declared INTEGER PRIMARY KEY, which makes it SQLite's rowid; primitive fields
        // are NOT NULL and object fields may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAPTER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: id
                "\"VIDEO_ID\" TEXT," + // 1: video_id
                "\"TITLE\" TEXT," + // 2: title
                "\"KEY\" TEXT," + // 3: key
                "\"IV\" TEXT," + // 4: iv
                "\"SIZE\" INTEGER NOT NULL ," + // 5: size
                "\"LENGTH\" TEXT," + // 6: length
                "\"DOWNLOAD_PROGRESS\" INTEGER NOT NULL ," + // 7: download_progress
                "\"PLAY_PROGRESS\" INTEGER NOT NULL ," + // 8: play_progress
                "\"TYPE\" INTEGER NOT NULL ," + // 9: type
                "\"CODE_RATE\" TEXT," + // 10: code_rate
                "\"STANDBY\" TEXT," + // 11: standby
                "\"COURSE_ID\" INTEGER," + // 12: course_id
                "\"DOWNLOAD_URL\" TEXT);"); // 13: download_url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "CHAPTER", which does not fail
        // when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAPTER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Chapter entity) {
        // Clearing first resets every slot to NULL, so a skipped null field is stored as NULL and
        // does not keep a value bound for an earlier entity on the same reused statement.
        stmt.clearBindings();
        // Slot numbers are the property index plus one, so id (index 0) binds to slot 1.
        stmt.bindLong(1, entity.getId());
 
        String video_id = entity.getVideo_id();
        if (video_id != null) {
            stmt.bindString(2, video_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(4, key);
        }
 
        String iv = entity.getIv();
        if (iv != null) {
            stmt.bindString(5, iv);
        }
        // size, download_progress, play_progress and type are primitives and are bound every time,
        // to match their NOT NULL columns.
        stmt.bindLong(6, entity.getSize());
 
        String length = entity.getLength();
        if (length != null) {
            stmt.bindString(7, length);
        }
        stmt.bindLong(8, entity.getDownload_progress());
        stmt.bindLong(9, entity.getPlay_progress());
        stmt.bindLong(10, entity.getType());
 
        String code_rate = entity.getCode_rate();
        if (code_rate != null) {
            stmt.bindString(11, code_rate);
        }
 
        String standby = entity.getStandby();
        if (standby != null) {
            stmt.bindString(12, standby);
        }
 
        // course_id is unboxed into bindLong only when it is non-null; otherwise slot 13 stays
        // NULL.
        Long course_id = entity.getCourse_id();
        if (course_id != null) {
            stmt.bindLong(13, course_id);
        }
 
        String download_url = entity.getDownload_url();
        if (download_url != null) {
            stmt.bindString(14, download_url);
        }
    }

    /**
     * This repeats the binding above for Android's SQLiteStatement path, and both overloads must
     * change together with the column order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Chapter entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String video_id = entity.getVideo_id();
        if (video_id != null) {
            stmt.bindString(2, video_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(4, key);
        }
 
        String iv = entity.getIv();
        if (iv != null) {
            stmt.bindString(5, iv);
        }
        stmt.bindLong(6, entity.getSize());
 
        String length = entity.getLength();
        if (length != null) {
            stmt.bindString(7, length);
        }
        stmt.bindLong(8, entity.getDownload_progress());
        stmt.bindLong(9, entity.getPlay_progress());
        stmt.bindLong(10, entity.getType());
 
        String code_rate = entity.getCode_rate();
        if (code_rate != null) {
            stmt.bindString(11, code_rate);
        }
 
        String standby = entity.getStandby();
        if (standby != null) {
            stmt.bindString(12, standby);
        }
 
        Long course_id = entity.getCourse_id();
        if (course_id != null) {
            stmt.bindLong(13, course_id);
        }
 
        String download_url = entity.getDownload_url();
        if (download_url != null) {
            stmt.bindString(14, download_url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column after offset; the offset lets the entity's columns start
        // later in a wider cursor.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Chapter readEntity(Cursor cursor, int offset) {
        // Arguments follow Chapter's constructor and the column order. Nullable columns are
        // checked with isNull, because getLong on a NULL column yields 0, and this check is what
        // keeps a missing course_id as null instead of 0.
        Chapter entity = new Chapter( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // video_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // key
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // iv
            cursor.getLong(offset + 5), // size
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // length
            cursor.getLong(offset + 7), // download_progress
            cursor.getLong(offset + 8), // play_progress
            cursor.getInt(offset + 9), // type
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // code_rate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // standby
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // course_id
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // download_url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Chapter entity, int offset) {
        // Refreshes an existing instance in place, using the same column mapping as the
        // constructor path above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setVideo_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIv(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSize(cursor.getLong(offset + 5));
        entity.setLength(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDownload_progress(cursor.getLong(offset + 7));
        entity.setPlay_progress(cursor.getLong(offset + 8));
        entity.setType(cursor.getInt(offset + 9));
        entity.setCode_rate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStandby(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCourse_id(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setDownload_url(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Chapter entity, long rowId) {
        // Once a row is inserted, its SQLite rowid is written back as the entity's id, since "_id"
        // is the rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Chapter entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Chapter entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities of this DAO may be updated in place.
        return true;
    }
    
    /** Internal query to resolve the "chapters" to-many relationship of Course. */
    public List<Chapter> _queryCourse_Chapters(Long course_id) {
        // The lock makes sure that two threads reaching this at once don't both build the query.
        synchronized (this) {
            if (course_ChaptersQuery == null) {
                QueryBuilder<Chapter> queryBuilder = queryBuilder();
                // The value given to eq here is only the initial parameter; each call replaces
                // parameter 0 with the requested course_id.
                queryBuilder.where(Properties.Course_id.eq(null));
                course_ChaptersQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own copy, so setting the parameter does not
        // affect the same query used on other threads.
        Query<Chapter> query = course_ChaptersQuery.forCurrentThread();
        query.setParameter(0, course_id);
        return query.list();
    }

}

/*
 * Keeps one greenDAO session over the download.db file for the whole process. init supplies the
 * application context. getDaoSession uses that context to open the file through DevOpenHelper on
 * first use. closeConnection drops both the helper and the session, so the next getDaoSession
 * opens the file again. Each of the three methods is synchronized on the single instance.
 */
package com.talsalio.xiucaiwang.tool;

import android.content.Context;

import com.talsalio.xiucaiwang.gen.DaoMaster;
import com.talsalio.xiucaiwang.gen.DaoSession;

/**
 * 下载数据库（greenDAO）的管理类，单例
 */
public class DaoManager {
    private static final String DB_NAME = "download.db";

    private static final DaoManager mInstance = new DaoManager();

    private Context mContext;
    private DaoMaster.DevOpenHelper mHelper;
    private DaoSession mDaoSession;

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        return mInstance;
    }

    public synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        // 换了一个Application时，旧连接打开的是旧实例的数据库文件，先关掉
        if (app != mContext) {
            closeConnection();
            mContext = app;
        }
    }

    /**
     * 获取DaoSession，连接关闭后再次调用会重新打开数据库
     */
    public synchronized DaoSession getDaoSession() {
        if (mDaoSession == null) {
            if (mHelper == null) {
                mHelper = new DaoMaster.DevOpenHelper(mContext, DB_NAME);
            }
            // DevOpenHelper drops and rebuilds the tables on a schema version change, so download
            // rows do not survive such an upgrade.
            mDaoSession = new DaoMaster(mHelper.getWritableDb()).newSession();
        }
        return mDaoSession;
    }

    /**
     * 关闭数据库连接
     */
    public synchronized void closeConnection() {
        if (mHelper != null) {
            mHelper.close();
            mHelper = null;
        }
        mDaoSession = null;
    }
}

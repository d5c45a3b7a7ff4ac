package com.ixriza.sdk.gamco.support.base.faq.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of one read-mark store (the read logs of flagged questions), kept apart from the FAQ
 * content so a language switch keeps the marks.
 */
public class FaqReadDaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates the tables of every DAO. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        FaqReadLogInfoDao.createTable(db, ifNotExists);
    }

    /** Drops the tables of every DAO. */
    public static void dropAllTables(Database db, boolean ifExists) {
        FaqReadLogInfoDao.dropTable(db, ifExists);
    }

    public FaqReadDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public FaqReadDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(FaqReadLogInfoDao.class);
    }

    public FaqReadDaoSession newSession() {
        return new FaqReadDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public FaqReadDaoSession newSession(IdentityScopeType type) {
        return new FaqReadDaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables when the database file is first made.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }

    /** On a schema change every table is dropped and made again, so stored rows are lost. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}

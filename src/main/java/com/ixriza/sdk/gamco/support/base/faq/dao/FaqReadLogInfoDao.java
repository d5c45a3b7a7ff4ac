/*
 * Maps FaqReadLogInfo objects to and from the FAQ_READ_LOG_INFO table for greenDAO. Property
 * ordinals, the column order in createTable, the bind indexes (ordinal plus one) and the cursor
 * offsets in readEntity all follow one sequence: id, questionId, sectionId, userId, updateTime. A
 * new column must therefore be added at the same position in each of them. The id is the SQLite
 * row id: when it is null, SQLite assigns it on insert and updateKeyAfterInsert writes it back,
 * which is why getKey and hasKey read it.
 */
package com.ixriza.sdk.gamco.support.base.faq.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixriza.sdk.gamco.support.base.faq.bean.FaqReadLogInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO for FaqReadLogInfo. The key is the SQLite row id (_id), set on insert.
 */
public class FaqReadLogInfoDao extends AbstractDao<FaqReadLogInfo, Long> {

    public static final String TABLENAME = "FAQ_READ_LOG_INFO";

    /**
     * Properties of entity FaqReadLogInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks the primary key; the column is named _id, unlike the
         * field.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property QuestionId = new Property(1, String.class, "questionId",
                false, "QUESTION_ID");
        public final static Property SectionId = new Property(2, String.class, "sectionId", false,
                "SECTION_ID");
        public final static Property UserId = new Property(3, String.class, "userId", false,
                "USER_ID");
        /**
         * A primitive long, so the column is NOT NULL and is read without a null check.
         */
        public final static Property UpdateTime = new Property(4, long.class, "updateTime", false,
                "UPDATE_TIME");
    }

    public FaqReadLogInfoDao(DaoConfig config) {
        super(config);
    }

    public FaqReadLogInfoDao(DaoConfig config, FaqReadDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, an existing table is kept without an error; the master's onCreate
        // passes false.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FAQ_READ_LOG_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"QUESTION_ID\" TEXT," + // 1: questionId
                "\"SECTION_ID\" TEXT," + // 2: sectionId
                "\"USER_ID\" TEXT," + // 3: userId
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 4: updateTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists keeps the drop from failing when the table is missing, as in the dev helper's
        // upgrade.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAQ_READ_LOG_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FaqReadLogInfo entity) {
        // Clearing first matters because the statement is reused: a null field is simply not
        // bound, and without clearing it would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays NULL, so SQLite picks the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(2, questionId);
        }

        String sectionId = entity.getSectionId();
        if (sectionId != null) {
            stmt.bindString(3, sectionId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
        // Bind index 5 is property ordinal 4 plus one, because SQLite bind indexes start at 1.
        stmt.bindLong(5, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FaqReadLogInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(2, questionId);
        }

        String sectionId = entity.getSectionId();
        if (sectionId != null) {
            stmt.bindString(3, sectionId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
        stmt.bindLong(5, entity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this entity's columns start later in a cursor; with offset 3, the id is read
        // from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FaqReadLogInfo readEntity(Cursor cursor, int offset) {
        FaqReadLogInfo entity = new FaqReadLogInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // questionId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sectionId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userId
                cursor.getLong(offset + 4) // updateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FaqReadLogInfo entity, int offset) {
        // Fills an existing entity in place instead of building a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSectionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpdateTime(cursor.getLong(offset + 4));
    }

    /**
     * The row id SQLite gave the new row becomes the entity's key.
     */
    @Override
    protected final Long updateKeyAfterInsert(FaqReadLogInfo entity, long rowId) {
        // Example: on a fresh table the fifth insert gets row id 5, and the entity's id becomes 5.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FaqReadLogInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(FaqReadLogInfo entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

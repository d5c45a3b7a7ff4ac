/*
 * Maps FaqQuestionInfo objects to rows of the FAQ_QUESTION_INFO table for greenDAO, keyed by the
 * string questionId. createTable and dropTable manage the schema. bindValues writes an entity's 13
 * fields into a prepared statement as parameters 1 to 13, and the readEntity methods rebuild an
 * entity from cursor columns offset+0 to offset+12. Properties, the CREATE TABLE column list, the
 * binding indices and the cursor offsets all follow one ordinal order, so a column change must be
 * made in all of them at once.
 */
package com.ixriza.sdk.gamco.support.base.faq.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixriza.sdk.gamco.support.base.faq.bean.FaqQuestionInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class FaqQuestionInfoDao extends AbstractDao<FaqQuestionInfo, String> {

    /**
     * Table name; createTable and dropTable repeat it as a literal inside their SQL.
     */
    public static final String TABLENAME = "FAQ_QUESTION_INFO";

    /**
     * Properties of entity FaqQuestionInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal, which matches the cursor offset in
         * readEntity; the binding index is that ordinal plus one. Only QuestionId passes true,
         * marking it as the primary key.
         */
        public final static Property QuestionId = new Property(0, String.class, "questionId", true,
                "QUESTION_ID");
        public final static Property Title = new Property(1, String.class, "title", false,
                "TITLE");
        public final static Property Content = new Property(2, String.class, "content", false,
                "CONTENT");
        public final static Property SearchContent = new Property(3, String.class,
                "searchContent", false, "SEARCH_CONTENT");
        public final static Property SectionId = new Property(4, String.class, "sectionId", false,
                "SECTION_ID");
        public final static Property SectionCode = new Property(5, String.class, "sectionCode",
                false, "SECTION_CODE");
        public final static Property QuestionCode = new Property(6, String.class, "questionCode",
                false, "QUESTION_CODE");
        /**
         * The boolean is kept in an INTEGER column holding 1 or 0.
         */
        public final static Property IsShowFlag = new Property(7, boolean.class, "isShowFlag",
                false, "IS_SHOW_FLAG");
        public final static Property Flag = new Property(8, String.class, "flag", false, "FLAG");
        public final static Property FlagStartTime = new Property(9, long.class, "flagStartTime",
                false, "FLAG_START_TIME");
        public final static Property FlagEndTime = new Property(10, long.class, "flagEndTime",
                false, "FLAG_END_TIME");
        public final static Property UpdateTime = new Property(11, long.class, "updateTime", false,
                "UPDATE_TIME");
        public final static Property FaqType = new Property(12, int.class, "faqType", false,
                "FAQ_TYPE");
    }

    /**
     * Builds a DAO with no session; FaqDaoSession uses the second constructor, which ties the DAO
     * to that session.
     */
    public FaqQuestionInfoDao(DaoConfig config) {
        super(config);
    }

    public FaqQuestionInfoDao(DaoConfig config, FaqDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing on an existing table; with false,
        // SQLite fails if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive fields get NOT NULL because readEntity reads them with no isNull check. String
        // columns may be NULL and read back as null. QUESTION_ID is both primary key and NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FAQ_QUESTION_INFO\" (" + //
                "\"QUESTION_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: questionId
                "\"TITLE\" TEXT," + // 1: title
                "\"CONTENT\" TEXT," + // 2: content
                "\"SEARCH_CONTENT\" TEXT," + // 3: searchContent
                "\"SECTION_ID\" TEXT," + // 4: sectionId
                "\"SECTION_CODE\" TEXT," + // 5: sectionCode
                "\"QUESTION_CODE\" TEXT," + // 6: questionCode
                "\"IS_SHOW_FLAG\" INTEGER NOT NULL ," + // 7: isShowFlag
                "\"FLAG\" TEXT," + // 8: flag
                "\"FLAG_START_TIME\" INTEGER NOT NULL ," + // 9: flagStartTime
                "\"FLAG_END_TIME\" INTEGER NOT NULL ," + // 10: flagEndTime
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 11: updateTime
                "\"FAQ_TYPE\" INTEGER NOT NULL );"); // 12: faqType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAQ_QUESTION_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FaqQuestionInfo entity) {
        // Clearing first means any parameter skipped below for a null string binds as SQL NULL.
        // Without it, a reused statement would keep the previous entity's value.
        stmt.clearBindings();

        String questionId = entity.getQuestionId();
        if (questionId != null) {
            // SQLite parameters are 1-based, so questionId, ordinal 0, binds at index 1.
            stmt.bindString(1, questionId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String searchContent = entity.getSearchContent();
        if (searchContent != null) {
            stmt.bindString(4, searchContent);
        }

        String sectionId = entity.getSectionId();
        if (sectionId != null) {
            stmt.bindString(5, sectionId);
        }

        String sectionCode = entity.getSectionCode();
        if (sectionCode != null) {
            stmt.bindString(6, sectionCode);
        }

        String questionCode = entity.getQuestionCode();
        if (questionCode != null) {
            stmt.bindString(7, questionCode);
        }
        // True binds 1 and false binds 0, matching the != 0 test used when reading.
        stmt.bindLong(8, entity.getIsShowFlag() ? 1L : 0L);

        String flag = entity.getFlag();
        if (flag != null) {
            stmt.bindString(9, flag);
        }
        // The three timestamps bind as raw longs. FaqQuestionInfo compares the flag times as whole
        // seconds.
        stmt.bindLong(10, entity.getFlagStartTime());
        stmt.bindLong(11, entity.getFlagEndTime());
        stmt.bindLong(12, entity.getUpdateTime());
        // faqType widens from int to long for binding; readEntity reads it back with getInt.
        stmt.bindLong(13, entity.getFaqType());
    }

    /**
     * Same bindings as the DatabaseStatement overload, but against Android's SQLiteStatement. The
     * two overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FaqQuestionInfo entity) {
        stmt.clearBindings();

        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(1, questionId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String searchContent = entity.getSearchContent();
        if (searchContent != null) {
            stmt.bindString(4, searchContent);
        }

        String sectionId = entity.getSectionId();
        if (sectionId != null) {
            stmt.bindString(5, sectionId);
        }

        String sectionCode = entity.getSectionCode();
        if (sectionCode != null) {
            stmt.bindString(6, sectionCode);
        }

        String questionCode = entity.getQuestionCode();
        if (questionCode != null) {
            stmt.bindString(7, questionCode);
        }
        stmt.bindLong(8, entity.getIsShowFlag() ? 1L : 0L);

        String flag = entity.getFlag();
        if (flag != null) {
            stmt.bindString(9, flag);
        }
        stmt.bindLong(10, entity.getFlagStartTime());
        stmt.bindLong(11, entity.getFlagEndTime());
        stmt.bindLong(12, entity.getUpdateTime());
        stmt.bindLong(13, entity.getFaqType());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column offset+0, and a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public FaqQuestionInfo readEntity(Cursor cursor, int offset) {
        // The offset lets this row's columns start anywhere in the cursor, and each column is read
        // at offset plus its ordinal. With offset 3, for example, flag comes from column 11.
        FaqQuestionInfo entity = new FaqQuestionInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // questionId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // searchContent
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sectionId
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sectionCode
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // questionCode
                cursor.getShort(offset + 7) != 0, // isShowFlag
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // flag
                cursor.getLong(offset + 9), // flagStartTime
                cursor.getLong(offset + 10), // flagEndTime
                cursor.getLong(offset + 11), // updateTime
                cursor.getInt(offset + 12) // faqType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FaqQuestionInfo entity, int offset) {
        // Refills an existing entity in place from the same columns as the other readEntity,
        // overwriting every field including the key.
        entity.setQuestionId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSearchContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSectionId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSectionCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setQuestionCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // The INTEGER flag is read as a short, so any nonzero value, not only 1, becomes true.
        entity.setIsShowFlag(cursor.getShort(offset + 7) != 0);
        entity.setFlag(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFlagStartTime(cursor.getLong(offset + 9));
        entity.setFlagEndTime(cursor.getLong(offset + 10));
        entity.setUpdateTime(cursor.getLong(offset + 11));
        entity.setFaqType(cursor.getInt(offset + 12));
    }

    @Override
    protected final String updateKeyAfterInsert(FaqQuestionInfo entity, long rowId) {
        return entity.getQuestionId();
    }

    @Override
    public String getKey(FaqQuestionInfo entity) {
        // A null entity gives a null key instead of an exception.
        return entity != null ? entity.getQuestionId() : null;
    }

    @Override
    public boolean hasKey(FaqQuestionInfo entity) {
        // An entity whose questionId is still null counts as having no key.
        return entity.getQuestionId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

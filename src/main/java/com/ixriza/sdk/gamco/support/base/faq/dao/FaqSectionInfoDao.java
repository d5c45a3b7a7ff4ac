/*
 * Maps FaqSectionInfo objects to and from the FAQ_SECTION_INFO table for greenDAO. The key is the
 * section's own sectionId text, so SQLite assigns no id and updateKeyAfterInsert returns the
 * existing value. Columns, property ordinals, bind indexes and cursor offsets all follow one
 * order: sectionId, title, sectionCode, flag, faqType. faqType is the only primitive, so it is the
 * one column always bound and read without a null check.
 */
package com.ixriza.sdk.gamco.support.base.faq.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixriza.sdk.gamco.support.base.faq.bean.FaqSectionInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO for FaqSectionInfo. The key is the sectionId string, not a SQLite row id.
 */
public class FaqSectionInfoDao extends AbstractDao<FaqSectionInfo, String> {

    public static final String TABLENAME = "FAQ_SECTION_INFO";

    /**
     * Properties of entity FaqSectionInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag makes sectionId the primary key column.
         */
        public final static Property SectionId = new Property(0, String.class, "sectionId", true,
                "SECTION_ID");
        public final static Property Title = new Property(1, String.class, "title", false,
                "TITLE");
        public final static Property SectionCode = new Property(2, String.class, "sectionCode",
                false, "SECTION_CODE");
        public final static Property Flag = new Property(3, String.class, "flag", false, "FLAG");
        /**
         * An int field stored in an INTEGER NOT NULL column.
         */
        public final static Property FaqType = new Property(4, int.class, "faqType", false,
                "FAQ_TYPE");
    }

    public FaqSectionInfoDao(DaoConfig config) {
        super(config);
    }

    public FaqSectionInfoDao(DaoConfig config, FaqDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SECTION_ID is TEXT PRIMARY KEY NOT NULL. A row with a null sectionId is rejected, and a
        // plain insert of an existing sectionId breaks the key, while greenDAO's insertOrReplace
        // replaces that row.
        db.execSQL("CREATE TABLE " + constraint + "\"FAQ_SECTION_INFO\" (" + //
                "\"SECTION_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: sectionId
                "\"TITLE\" TEXT," + // 1: title
                "\"SECTION_CODE\" TEXT," + // 2: sectionCode
                "\"FLAG\" TEXT," + // 3: flag
                "\"FAQ_TYPE\" INTEGER NOT NULL );"); // 4: faqType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists avoids an error when the table is missing, as during the dev helper's upgrade.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAQ_SECTION_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FaqSectionInfo entity) {
        // Reused statements keep their old bindings; clearing them makes any null field that is
        // left unbound NULL.
        stmt.clearBindings();

        String sectionId = entity.getSectionId();
        // A null sectionId is left unbound and then fails the NOT NULL key.
        if (sectionId != null) {
            stmt.bindString(1, sectionId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String sectionCode = entity.getSectionCode();
        if (sectionCode != null) {
            stmt.bindString(3, sectionCode);
        }

        String flag = entity.getFlag();
        if (flag != null) {
            stmt.bindString(4, flag);
        }
        // faqType is always bound, and it is 0 when it was never set.
        stmt.bindLong(5, entity.getFaqType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FaqSectionInfo entity) {
        stmt.clearBindings();

        String sectionId = entity.getSectionId();
        if (sectionId != null) {
            stmt.bindString(1, sectionId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String sectionCode = entity.getSectionCode();
        if (sectionCode != null) {
            stmt.bindString(3, sectionCode);
        }

        String flag = entity.getFlag();
        if (flag != null) {
            stmt.bindString(4, flag);
        }
        stmt.bindLong(5, entity.getFaqType());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key as text from the first column of this entity's block, at the given offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public FaqSectionInfo readEntity(Cursor cursor, int offset) {
        // FAQ_TYPE is NOT NULL, so getInt needs no null check.
        FaqSectionInfo entity = new FaqSectionInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // sectionId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sectionCode
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // flag
                cursor.getInt(offset + 4) // faqType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FaqSectionInfo entity, int offset) {
        // Fills an existing entity in place without creating a new object.
        entity.setSectionId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSectionCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFlag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFaqType(cursor.getInt(offset + 4));
    }

    @Override
    protected final String updateKeyAfterInsert(FaqSectionInfo entity, long rowId) {
        // rowId is ignored: the key is the text sectionId already on the entity, so the entity is
        // not changed.
        return entity.getSectionId();
    }

    @Override
    public String getKey(FaqSectionInfo entity) {
        return entity != null ? entity.getSectionId() : null;
    }

    @Override
    public boolean hasKey(FaqSectionInfo entity) {
        // Expects a non-null entity; a section counts as keyed only once its sectionId is set.
        return entity.getSectionId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

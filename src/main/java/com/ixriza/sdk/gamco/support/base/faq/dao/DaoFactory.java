/*
 * Opens an SQLite database file through the app context and wraps it in a DAO session. Each call
 * builds a new helper, database handle and session.
 */
package com.ixriza.sdk.gamco.support.base.faq.dao;

import android.database.sqlite.SQLiteDatabase;

import com.ixriza.sdk.base.Global;

public class DaoFactory {

    public static FaqDaoSession createFaqDaoSession(String lang, String sectionCode) {
        // The file name joins section code and language, so sectionCode "general" with lang "en"
        // gives "general_en.db", one database per pair.
        String dbName = new StringBuilder(sectionCode).append("_").append(lang).append(".db").toString();
        FaqDaoMaster.DevOpenHelper helper = new FaqDaoMaster.DevOpenHelper(Global.getAppContext(), dbName, null);
        SQLiteDatabase db = helper.getWritableDatabase();
        FaqDaoMaster daoMaster = new FaqDaoMaster(db);
        return daoMaster.newSession();
    }

    public static FaqReadDaoSession createReadDaoSession(String lang) {
        // Read sessions use one file per language only, so lang "en" opens "en.db".
        String dbName = new StringBuilder(lang).append(".db").toString();
        FaqReadDaoMaster.DevOpenHelper helper = new FaqReadDaoMaster.DevOpenHelper(Global.getAppContext(),
                dbName, null);
        SQLiteDatabase db = helper.getWritableDatabase();
        FaqReadDaoMaster daoMaster = new FaqReadDaoMaster(db);
        return daoMaster.newSession();
    }
}

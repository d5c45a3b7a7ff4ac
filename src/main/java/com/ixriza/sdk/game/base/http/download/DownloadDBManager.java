/*
 * A lazily created singleton that opens the download.db SQLite database through the generated
 * DaoMaster helper and wraps the download task DAO. add, remove and update pass a DownloadTask
 * straight to the DAO, and getAll returns every stored row. Each call catches its own exceptions
 * and only prints them.
 */
package com.ixriza.sdk.game.base.http.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixriza.sdk.game.base.http.download.dao.DaoMaster;
import com.ixriza.sdk.game.base.http.download.dao.DaoSession;
import com.ixriza.sdk.game.base.http.download.dao.DownloadTaskEntity;
import com.ixriza.sdk.game.base.http.download.dao.DownloadTaskEntityDao;
import com.ixriza.sdk.gamecore.IxriZaGame;

import java.util.List;

public class DownloadDBManager {
    private static volatile DownloadDBManager sInstance;
    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private DownloadTaskEntityDao downloadTaskDao;

    private static final String DB_NAME = "download.db";

    public static DownloadDBManager getInstance() {
        if(sInstance == null) {
            sInstance = new DownloadDBManager();
        }
        return sInstance;
    }

    /**
     * Without an application context no database is opened and the DAO stays null, so every later
     * call fails inside its try block and only prints the stack trace.
     */
    private DownloadDBManager() {
        Context context = IxriZaGame.APP_CONTEXT;
        if(context == null) {
            return;
        }
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        downloadTaskDao = daoSession.getDownloadTaskEntityDao();
    }

    /**
     * A DownloadTask is itself a DownloadTaskEntity, so it goes to the DAO as is; an insert
     * failure is only logged, and the caller gets no signal.
     */
    public void add(final DownloadTask task) {
        if(task == null) return;

        try {
            downloadTaskDao.insert(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void add(List<DownloadTask> tasks) {

    }

    public void remove(DownloadTask task) {
        if(task == null) return;

        try {
            downloadTaskDao.delete(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void update(DownloadTask task) {
        if(task == null) return;

        try {
            downloadTaskDao.update(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null rather than an empty list when the query throws, so callers must check for
     * null.
     */
    public List<DownloadTaskEntity> getAll() {
        try {
            return downloadTaskDao.queryBuilder().list();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public DownloadTask find(String iden) {
        return null;
    }
}

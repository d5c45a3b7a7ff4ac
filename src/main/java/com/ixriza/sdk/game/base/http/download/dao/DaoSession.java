/*
 * Gives each greenDAO session its own DownloadTaskEntityDao. It copies the shared config for that
 * DAO, attaches an identity scope of the requested type, and registers the DAO for
 * DownloadTaskEntity. clear() empties that scope's cached entities.
 */
package com.ixriza.sdk.game.base.http.download.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig downloadTaskEntityDaoConfig;

    private final DownloadTaskEntityDao downloadTaskEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
	    daoConfigMap) {
        super(db);

        // The map must contain an entry for DownloadTaskEntityDao.class. Cloning keeps this
        // session's identity scope off the shared config.
        downloadTaskEntityDaoConfig = daoConfigMap.get(DownloadTaskEntityDao.class).clone();
        downloadTaskEntityDaoConfig.initIdentityScope(type);

        downloadTaskEntityDao = new DownloadTaskEntityDao(downloadTaskEntityDaoConfig, this);

        registerDao(DownloadTaskEntity.class, downloadTaskEntityDao);
    }

    public void clear() {
        downloadTaskEntityDaoConfig.clearIdentityScope();
    }

    public DownloadTaskEntityDao getDownloadTaskEntityDao() {
        return downloadTaskEntityDao;
    }

}

/*
 * greenDAO session holding a single DAO, FaqReadLogInfoDao, for FaqReadLogInfo entities. The
 * constructor builds that DAO from a shared config map and registers it, so the session's generic
 * entity calls reach it; clear empties the DAO's identity-scope cache.
 */
package com.ixriza.sdk.gamco.support.base.faq.dao;

import com.ixriza.sdk.gamco.support.base.faq.bean.FaqReadLogInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class FaqReadDaoSession extends AbstractDaoSession {

    private final FaqReadLogInfoDao faqReadLogInfoDao;

    private final DaoConfig faqReadLogInfoDaoConfig;

    public FaqReadDaoSession(Database db, IdentityScopeType type,
                             Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                                     daoConfigMap) {
        super(db);

        // The config is cloned so this session's identity scope stays separate from other sessions
        // built from the same map; the map must hold an entry for this DAO class, or get returns
        // null and the clone call throws.
        faqReadLogInfoDaoConfig = daoConfigMap.get(FaqReadLogInfoDao.class).clone();
        faqReadLogInfoDaoConfig.initIdentityScope(type);
        faqReadLogInfoDao = new FaqReadLogInfoDao(faqReadLogInfoDaoConfig, this);

        registerDao(FaqReadLogInfo.class, faqReadLogInfoDao);
    }

    public void clear() {
        faqReadLogInfoDaoConfig.clearIdentityScope();
    }

    public FaqReadLogInfoDao getFaqReadLogInfoDao() {
        return faqReadLogInfoDao;
    }
}

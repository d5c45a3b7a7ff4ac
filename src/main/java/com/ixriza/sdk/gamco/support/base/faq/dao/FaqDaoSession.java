/*
 * Groups the question, section and update-time DAOs over one Database. The constructor copies each
 * DAO's template config from the supplied map and gives the copy an identity scope of the
 * requested type. It then builds each DAO with its copy and registers the DAO under its entity
 * class. clear() empties those three scopes.
 */
package com.ixriza.sdk.gamco.support.base.faq.dao;

import com.ixriza.sdk.gamco.support.base.faq.bean.FaqQuestionInfo;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqSectionInfo;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqUpdateTimeInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class FaqDaoSession extends AbstractDaoSession {

    private final DaoConfig faqQuestionInfoDaoConfig;
    private final DaoConfig faqSectionInfoDaoConfig;
    private final DaoConfig faqUpdateTimeInfoDaoConfig;

    private final FaqQuestionInfoDao faqQuestionInfoDao;
    private final FaqSectionInfoDao faqSectionInfoDao;
    private final FaqUpdateTimeInfoDao faqUpdateTimeInfoDao;

    public FaqDaoSession(Database db, IdentityScopeType type, Map<
            Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from the template config shared in
        // daoConfigMap. A missing map entry makes get return null, and the clone call then throws.
        faqQuestionInfoDaoConfig = daoConfigMap.get(FaqQuestionInfoDao.class).clone();
        faqQuestionInfoDaoConfig.initIdentityScope(type);

        faqSectionInfoDaoConfig = daoConfigMap.get(FaqSectionInfoDao.class).clone();
        faqSectionInfoDaoConfig.initIdentityScope(type);

        faqUpdateTimeInfoDaoConfig = daoConfigMap.get(FaqUpdateTimeInfoDao.class).clone();
        faqUpdateTimeInfoDaoConfig.initIdentityScope(type);

        faqQuestionInfoDao = new FaqQuestionInfoDao(faqQuestionInfoDaoConfig, this);
        faqSectionInfoDao = new FaqSectionInfoDao(faqSectionInfoDaoConfig, this);
        faqUpdateTimeInfoDao = new FaqUpdateTimeInfoDao(faqUpdateTimeInfoDaoConfig, this);

        // Maps each entity class to its DAO so the session's generic entity operations can find
        // the right DAO.
        registerDao(FaqQuestionInfo.class, faqQuestionInfoDao);
        registerDao(FaqSectionInfo.class, faqSectionInfoDao);
        registerDao(FaqUpdateTimeInfo.class, faqUpdateTimeInfoDao);
    }

    /**
     * Empties the cached entity instances in all three identity scopes; database rows are not
     * touched.
     */
    public void clear() {
        faqQuestionInfoDaoConfig.clearIdentityScope();
        faqSectionInfoDaoConfig.clearIdentityScope();
        faqUpdateTimeInfoDaoConfig.clearIdentityScope();
    }

    public FaqQuestionInfoDao getFaqQuestionInfoDao() {
        return faqQuestionInfoDao;
    }

    public FaqSectionInfoDao getFaqSectionInfoDao() {
        return faqSectionInfoDao;
    }

    public FaqUpdateTimeInfoDao getFaqUpdateTimeInfoDao() {
        return faqUpdateTimeInfoDao;
    }

}

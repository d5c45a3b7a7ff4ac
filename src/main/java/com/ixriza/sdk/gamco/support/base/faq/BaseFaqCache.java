/*
 * Gives DAO access to one language's cached FAQ sections, questions and last-update time, and to
 * read logs kept in a separate read session. The constructor opens both sessions through the
 * subclass's getSessionCreator and keeps the four DAOs for every later call. Most reads, counts
 * and deletes catch any exception, print it and return null, 0 or nothing. Callers must therefore
 * treat null as "unavailable" rather than "empty". The three insert methods are not wrapped and
 * pass DAO exceptions on. saveUpdateTime keeps the update-time table at no more than one row.
 */
package com.ixriza.sdk.gamco.support.base.faq;

import com.ixriza.sdk.gamco.support.base.faq.bean.FaqQuestionInfo;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqReadLogInfo;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqSectionInfo;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqUpdateTimeInfo;
import com.ixriza.sdk.gamco.support.base.faq.dao.DaoSessionCreator;
import com.ixriza.sdk.gamco.support.base.faq.dao.FaqDaoSession;
import com.ixriza.sdk.gamco.support.base.faq.dao.FaqQuestionInfoDao;
import com.ixriza.sdk.gamco.support.base.faq.dao.FaqReadDaoSession;
import com.ixriza.sdk.gamco.support.base.faq.dao.FaqReadLogInfoDao;
import com.ixriza.sdk.gamco.support.base.faq.dao.FaqSectionInfoDao;
import com.ixriza.sdk.gamco.support.base.faq.dao.FaqUpdateTimeInfoDao;
import com.ixriza.sdk.gamecore.IxriZaLanguage;

import java.util.List;

public abstract class BaseFaqCache {

    protected FaqSectionInfoDao mSectionInfoDao;
    protected FaqQuestionInfoDao mQuestionInfoDao;
    protected FaqUpdateTimeInfoDao mFaqUpdateTimeInfoDao;
    protected FaqReadLogInfoDao mFaqReadLogDao;

    public BaseFaqCache(IxriZaLanguage language) {
        // The language name selects the FAQ session; the read-log session is created without it.
        FaqDaoSession faqDaoSession = getSessionCreator().createFaqSession(language.name());
        FaqReadDaoSession faqReadDaoSession = getSessionCreator().createFaqReadSession();

        this.mSectionInfoDao = faqDaoSession.getFaqSectionInfoDao();
        this.mQuestionInfoDao = faqDaoSession.getFaqQuestionInfoDao();
        this.mFaqUpdateTimeInfoDao = faqDaoSession.getFaqUpdateTimeInfoDao();
        this.mFaqReadLogDao = faqReadDaoSession.getFaqReadLogInfoDao();
    }

    /**
     * Clears the whole section table. A failure is printed and swallowed, so later inserts can
     * land beside the old rows.
     */
    public void deleteAllSections() {
        try {
            mSectionInfoDao.deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteAllQuestions() {
        try {
            mQuestionInfoDao.deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null question is ignored. DAO exceptions are not caught here and propagate to the caller.
     */
    public void insertQuestion(FaqQuestionInfo faqQuestion) {
        if (faqQuestion == null) {
            return;
        }
        mQuestionInfoDao.insert(faqQuestion);
    }

    public void insertSection(FaqSectionInfo faqSection) {
        if (faqSection == null) {
            return;
        }
        mSectionInfoDao.insert(faqSection);
    }

    /**
     * A null log is ignored. As with the other inserts, DAO exceptions propagate to the caller.
     */
    public void inertReadLog(FaqReadLogInfo faqReadLog) {
        if (faqReadLog == null) {
            return;
        }
        mFaqReadLogDao.insert(faqReadLog);
    }

    public List<FaqReadLogInfo> getReadLogs() {
        List<FaqReadLogInfo> readLogInfoList = null;
        try {
            // Loads every read log of every user, and returns null rather than an empty list if
            // the query fails.
            readLogInfoList = mFaqReadLogDao.queryBuilder().build().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return readLogInfoList;
    }

    public List<FaqReadLogInfo> getReadLogsByQuestionId(String questionId) {
        List<FaqReadLogInfo> readLogInfoList = null;
        try {
            // Matches on question id only, so the logs of all users come back.
            readLogInfoList = mFaqReadLogDao.queryBuilder()
                    .where(FaqReadLogInfoDao.Properties.QuestionId.eq(questionId))
                    .build()
                    .list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return readLogInfoList;
    }

    public FaqReadLogInfo getReadLogByQuestionId(String questionId, String userId) {
        FaqReadLogInfo readLogInfo = null;
        try {
            // Both conditions are combined with AND. unique() yields null when nothing matches,
            // and any exception it raises is caught and also gives null.
            readLogInfo = mFaqReadLogDao.queryBuilder()
                    .where(FaqReadLogInfoDao.Properties.QuestionId.eq(questionId))
                    .where(FaqReadLogInfoDao.Properties.UserId.eq(userId))
                    .build()
                    .unique();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return readLogInfo;
    }

    /**
     * A failure stops the loop: logs before the failing one stay deleted and the rest remain. A
     * null list is caught the same way.
     */
    public void deleteReadLogs(List<FaqReadLogInfo> faqReadLogs) {
        try {
            for (FaqReadLogInfo faqReadLog : faqReadLogs) {
                mFaqReadLogDao.delete(faqReadLog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteReadLog(FaqReadLogInfo faqReadLog) {
        try {
            mFaqReadLogDao.delete(faqReadLog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts one user's logs in one section; 0 means either none or a failed query.
     */
    public long getReadLogsCountBySectionId(String sectionId, String userId) {
        long logCount = 0;
        try {
            logCount = mFaqReadLogDao.queryBuilder()
                    .where(FaqReadLogInfoDao.Properties.SectionId.eq(sectionId))
                    .where(FaqReadLogInfoDao.Properties.UserId.eq(userId))
                    .buildCount()
                    .count();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logCount;
    }

    public long getQuestionFlagsCountBySectionId(String sectionId) {
        long questionCount = 0;
        try {
            // Seconds since the epoch, so FlagStartTime and FlagEndTime are compared as seconds.
            long currentTime = System.currentTimeMillis() / 1000;
            // Counts questions whose flag is shown, set and active right now. Both bounds are
            // strict: with now = 100, start 99 and end 101 counts, but start 100 or end 100 does
            // not.
            questionCount = mQuestionInfoDao.queryBuilder()
                    .where(FaqQuestionInfoDao.Properties.SectionId.eq(sectionId))
                    .where(FaqQuestionInfoDao.Properties.IsShowFlag.eq(true))
                    .where(FaqQuestionInfoDao.Properties.Flag.isNotNull())
                    .where(FaqQuestionInfoDao.Properties.FlagStartTime.lt(currentTime))
                    .where(FaqQuestionInfoDao.Properties.FlagEndTime.gt(currentTime))
                    .buildCount()
                    .count();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return questionCount;
    }

    /**
     * Returns null both when the DAO is missing and when loading fails.
     */
    public List<FaqSectionInfo> getSectionsList() {
        try {
            if (mSectionInfoDao != null) {
                return mSectionInfoDao.loadAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<FaqQuestionInfo> getQuestionsListById(String sectionId) {
        try {
            if (mQuestionInfoDao != null) {
                return mQuestionInfoDao.queryBuilder().where(FaqQuestionInfoDao.Properties.SectionId.eq(sectionId)).build().list();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<FaqQuestionInfo> getQuestionsListByCode(String sectionCode) {
        try {
            if (mQuestionInfoDao != null) {
                return mQuestionInfoDao.queryBuilder().where(FaqQuestionInfoDao.Properties.SectionCode.eq(sectionCode)).build().list();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Serves as an existence test for a section and question pair. An exception gives 0, which
     * reads as "not present".
     */
    public long getQuestionCount(String sectionId, String questionId) {
        long questionCount = 0;
        try {
            questionCount = mQuestionInfoDao.queryBuilder().where(FaqQuestionInfoDao.Properties.SectionId.eq(sectionId))
                    .where(FaqQuestionInfoDao.Properties.QuestionId.eq(questionId))
                    .buildCount().count();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return questionCount;
    }

    /**
     * With several matches the first list entry is returned; no match, a missing DAO or a failure
     * all return null.
     */
    public FaqQuestionInfo getQuestionInfoById(String questionId) {
        if (mQuestionInfoDao != null) {
            try {
                List<FaqQuestionInfo> list = mQuestionInfoDao.queryBuilder().where(FaqQuestionInfoDao.Properties.QuestionId.eq(questionId)).build().list();
                return list == null || list.isEmpty() ? null : list.get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public FaqQuestionInfo getQuestionInfoByCode(String questionCode) {
        if (mQuestionInfoDao != null) {
            try {
                List<FaqQuestionInfo> list = mQuestionInfoDao.queryBuilder().where(FaqQuestionInfoDao.Properties.QuestionCode.eq(questionCode)).build().list();
                return list == null || list.isEmpty() ? null : list.get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Has three outcomes: the first row's stored time, 0 when there is no row or no DAO, and null
     * when loading throws.
     */
    public Long getLastUpdateTime() {
        try {
            if (mFaqUpdateTimeInfoDao != null) {
                List<FaqUpdateTimeInfo> faqUpdateTimeInfoList = mFaqUpdateTimeInfoDao.loadAll();
                Long time = 0L;
                if (faqUpdateTimeInfoList != null && !faqUpdateTimeInfoList.isEmpty()) {
                    time = faqUpdateTimeInfoList.get(0).getUpdateTime();
                }
                return time;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return 0L;
    }

    public void saveUpdateTime(Long time) {
        if (mFaqUpdateTimeInfoDao != null) {
            try {
                // Deleting before inserting keeps the table at one row, which getLastUpdateTime
                // reads as its first element. If the insert fails after the delete, the table is
                // left empty and the next read gives 0.
                mFaqUpdateTimeInfoDao.deleteAll();
                FaqUpdateTimeInfo faqUpdateTimeInfo = new FaqUpdateTimeInfo();
                faqUpdateTimeInfo.setUpdateTime(time);
                mFaqUpdateTimeInfoDao.insert(faqUpdateTimeInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public FaqSectionInfo getSectionInfoByCode(String sectionCode) {
        try {
            if (mSectionInfoDao != null) {
                // An empty result makes get(0) throw IndexOutOfBoundsException, which the catch
                // turns into null. With several matches the first one is returned.
                return mSectionInfoDao.queryBuilder().where(FaqSectionInfoDao.Properties.SectionCode.eq(sectionCode)).build().list().get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public FaqSectionInfo getSectionInfoById(String sectionId) {
        try {
            if (mSectionInfoDao != null) {
                // Same lookup as by code: no match throws inside the try and yields null, and
                // several matches yield the first.
                return mSectionInfoDao.queryBuilder().where(FaqSectionInfoDao.Properties.SectionId.eq(sectionId)).build().list().get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Called from the constructor, so it runs before subclass field initializers and must not
     * depend on them.
     */
    protected abstract DaoSessionCreator getSessionCreator();

}

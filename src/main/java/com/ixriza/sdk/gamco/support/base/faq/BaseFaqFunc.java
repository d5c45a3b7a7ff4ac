/*
 * Keeps a local FAQ cache in step with a server and tracks which flagged questions each user has
 * read. update() fetches the server timestamp through the subclass's getUpdate and compares it
 * with the cached one. Only when the server's is newer does updateFaq download everything through
 * getFaqs. It then rewrites sections and then questions on a background thread and stores the
 * timestamp. Question rewriting ends in updateReadLogs, which prunes orphaned logs and tells the
 * state handler the update finished. The query methods delegate to the subclass's cache, and the
 * flag methods combine question flag fields with the current user's read logs.
 */
package com.ixriza.sdk.gamco.support.base.faq;

import com.google.gson.Gson;
import com.ixriza.sdk.base.provider.UserProvider;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqQuestionInfo;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqReadLogInfo;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqSectionInfo;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqUpdateWrapper;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqWrapper;
import com.ixriza.sdk.gamco.support.base.faq.event.FaqLoadEmptyEvent;
import com.ixriza.sdk.gamco.support.base.faq.event.FaqQuestionReadEvent;
import com.ixriza.sdk.gamco.support.base.faq.update.BaseFaqUpdateStateHandler;
import com.ixriza.sdk.gamco.support.base.faq.update.IFaqUpdateStateHandler;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.ixriza.sdk.utils.StringUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFaqFunc implements FaqInterface {

    /**
     * True while a full download started by updateFaq is in flight, so a second call does nothing.
     * It is cleared in that subscriber's onFinished callback.
     */
    protected boolean mIsUpdateing = false;
    protected IFaqUpdateStateHandler mFaqUpdateStateHandler;

    protected BaseFaqFunc() {
        // The factory method is overridable and runs inside this constructor, before subclass
        // fields are set.
        mFaqUpdateStateHandler = createFaqUpdateStateHandler();
    }

    protected IFaqUpdateStateHandler createFaqUpdateStateHandler() {
        return new BaseFaqUpdateStateHandler();
    }

    @Override
    public int getFaqType(){
        // This value is stamped on each section and question this class inserts.
        return TYPE_FAQ;
    }

    @Override
    public void update() {
        HttpResultSubscriber subscriber = new HttpResultSubscriber() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                FaqUpdateWrapper faqUpdateWrapper = gson.fromJson(response, FaqUpdateWrapper.class);
                long newTimestamp = faqUpdateWrapper.getUpdateTime();
                // Example: a server time of 20 against a cached 10 triggers updateFaq(20). A
                // server time of 10 against 10, or anything smaller, skips the download and
                // reports the update finished.
                long oldTimestamp = getFaqCache().getLastUpdateTime();
                if (newTimestamp > oldTimestamp) {
                    updateFaq(newTimestamp);
                } else {
                    if (mFaqUpdateStateHandler != null){
                        mFaqUpdateStateHandler.onUpdateFinish();
                    }
                }
            }

            @Override
            public void onFailed(Throwable ex) {
                super.onFailed(ex);
                if (mFaqUpdateStateHandler != null) {
                    mFaqUpdateStateHandler.onLoadFail();
                }
            }
        };
        // The subclass performs the request and delivers the response to this subscriber.
        getUpdate(subscriber);
    }

    protected abstract void getUpdate(HttpResultSubscriber subscriber);

    protected void updateFaq(final long timestamp) {
        if (!mIsUpdateing) {
            // Set before the request, so a repeat call during the download returns at once.
            mIsUpdateing = true;
            HttpResultSubscriber subscriber = new HttpResultSubscriber() {
                @Override
                public void onSuccess(String response) {
                    Gson gson = new Gson();
                    final FaqWrapper faqWrapper = gson.fromJson(response, FaqWrapper.class);
                    // A new single-thread executor per response runs the cache rewrite off the
                    // callback thread. Calling shutdown right after submit lets the queued task
                    // finish and then lets the thread end.
                    ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
                    singleThreadExecutor.submit(new Runnable() {
                        @Override
                        public void run() {
                            // Sections are rewritten before questions on the same thread. Only
                            // updateQuestions leads to onUpdateFinish, via updateReadLogs, so a
                            // null or empty question list produces no finish callback.
                            updateSections(faqWrapper.getSections());
                            updateQuestions(faqWrapper.getQuestions());
                        }
                    });
                    singleThreadExecutor.shutdown();
                    // Stores the timestamp passed in from update(), which the next update()
                    // compares against.
                    getFaqCache().saveUpdateTime(timestamp);
                }

                @Override
                public void onFailed(Throwable ex) {
                    super.onFailed(ex);
                    if (mFaqUpdateStateHandler != null) {
                        mFaqUpdateStateHandler.onLoadFail();
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    // Clears the guard so a later update() can start a new download.
                    mIsUpdateing = false;
                }
            };
            getFaqs(subscriber);
        }
    }

    /**
     * The subclass fetches the full section and question lists for this subscriber.
     */
    protected abstract void getFaqs(HttpResultSubscriber subscriber);

    protected void updateQuestions(List<FaqQuestionInfo> questionInfoList) {
        // A null or empty list leaves the cached questions untouched and skips updateReadLogs.
        if (questionInfoList != null && !questionInfoList.isEmpty()) {
            LogUtil.d("updateQuestions Start");
            final BaseFaqCache faqCache = getFaqCache();
            // All questions are deleted first and each is re-inserted in onNext, so the table
            // holds only this response.
            faqCache.deleteAllQuestions();
            // With no scheduler given, the stream runs synchronously on the calling thread: for
            // each item, map runs and then onNext.
            Observable.fromIterable(questionInfoList)
                    .map(new Function<FaqQuestionInfo, FaqQuestionInfo>() {
                        @Override
                        public FaqQuestionInfo apply(FaqQuestionInfo faqQuestionInfo) throws Exception {
                            faqQuestionInfo.filter();
                            // Drop the read logs once the flag is hidden, not started or ended, or the question changed after it was read
                            List<FaqReadLogInfo> readLogs = faqCache.getReadLogsByQuestionId(faqQuestionInfo.getQuestionId());
                            if (readLogs != null && readLogs.size() > 0) {
                                // Example: if the first log was written when the question had
                                // update time 5 and the question now has 7, all its logs are
                                // dropped. The flag then shows again for every user.
                                if (!faqQuestionInfo.getIsShowFlag()
                                        || !faqQuestionInfo.hasStartFlag()
                                        || faqQuestionInfo.hasEndFlag()
                                        || faqQuestionInfo.getUpdateTime() > readLogs.get(0).getUpdateTime()) {
                                    faqCache.deleteReadLogs(readLogs);
                                }
                            }
                            return faqQuestionInfo;
                        }
                    }).subscribe(new Observer<FaqQuestionInfo>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(FaqQuestionInfo faqQuestionInfo) {
                    faqQuestionInfo.setFaqType(getFaqType());
                    faqCache.insertQuestion(faqQuestionInfo);
                }

                // An exception in map ends the stream, so later questions are not inserted, but
                // the read-log cleanup and the finish notification still run.
                @Override
                public void onError(Throwable e) {
                    updateReadLogs();
                }

                @Override
                public void onComplete() {
                    LogUtil.d("updateQuestions Finish");
                    updateReadLogs();
                }
            });
        }
    }

    protected void updateSections(List<FaqSectionInfo> sectionInfoList) {
        // A null or empty list keeps the old sections and posts FaqLoadEmptyEvent instead.
        if (sectionInfoList != null && !sectionInfoList.isEmpty()) {
            LogUtil.d("updateSections Start");
            final BaseFaqCache faqCache = getFaqCache();
            faqCache.deleteAllSections();
            Observable.fromIterable(sectionInfoList)
                    .subscribe(new Observer<FaqSectionInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(FaqSectionInfo faqSectionInfo) {
                            faqSectionInfo.setFaqType(getFaqType());
                            faqCache.insertSection(faqSectionInfo);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                            LogUtil.d("updateSections Finish");
                        }
                    });
        } else {
            EventBus.getDefault().post(new FaqLoadEmptyEvent());
        }
    }

    /**
     * Removes read logs whose section and question pair no longer exists after the rewrite. On
     * each of its paths it then signals the handler that the update finished.
     */
    protected void updateReadLogs() {
        final BaseFaqCache faqCache = getFaqCache();
        List<FaqReadLogInfo> readLogs = faqCache.getReadLogs();
        if (readLogs != null && !readLogs.isEmpty()) {
            Observable.fromIterable(readLogs)
                    .filter(new Predicate<FaqReadLogInfo>() {
                        @Override
                        public boolean test(FaqReadLogInfo faqReadLogInfo) throws Exception {
                            // getQuestionCount also gives 0 when its query fails, so such a log is
                            // deleted too.
                            return faqReadLogInfo != null && faqCache.getQuestionCount(faqReadLogInfo.getSectionId(), faqReadLogInfo.getQuestionId()) <= 0;
                        }
                    })
                    .subscribe(new Observer<FaqReadLogInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(FaqReadLogInfo faqReadLogInfo) {
                            faqCache.deleteReadLog(faqReadLogInfo);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mFaqUpdateStateHandler != null) {
                                mFaqUpdateStateHandler.onUpdateFinish();
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (mFaqUpdateStateHandler != null) {
                                mFaqUpdateStateHandler.onUpdateFinish();
                            }
                        }
                    });
        } else {
            if (mFaqUpdateStateHandler != null) {
                mFaqUpdateStateHandler.onUpdateFinish();
            }
        }
    }

    /**
     * These query methods pass the cache result through unchanged, so null means a missing DAO or
     * a failed query.
     */
    @Override
    public List<FaqSectionInfo> getSectionsList() {
        return getFaqCache().getSectionsList();
    }

    @Override
    public List<FaqQuestionInfo> getQuestionsListById(String sectionId) {
        return getFaqCache().getQuestionsListById(sectionId);
    }

    @Override
    public List<FaqQuestionInfo> getQuestionsListByCode(String sectionCode) {
        return getFaqCache().getQuestionsListByCode(sectionCode);
    }

    @Override
    public FaqQuestionInfo getQuestionInfoById(String questionId) {
        return getFaqCache().getQuestionInfoById(questionId);
    }

    @Override
    public FaqQuestionInfo getQuestionInfoByCode(String questionCode) {
        return getFaqCache().getQuestionInfoByCode(questionCode);
    }

    @Override
    public FaqSectionInfo getSectionInfoByCode(String sectionCode) {
        return getFaqCache().getSectionInfoByCode(sectionCode);
    }

    /**
     * A question qualifies for a flag only with a non-empty id and flag text, the show flag on,
     * hasStartFlag true and hasEndFlag false.
     */
    private boolean isQuestionHasFlag(FaqQuestionInfo faqQuestionInfo) {
        return faqQuestionInfo != null
                && !StringUtil.isEmpty(faqQuestionInfo.getQuestionId())
                && faqQuestionInfo.getIsShowFlag()
                && !StringUtil.isEmpty(faqQuestionInfo.getFlag())
                && faqQuestionInfo.hasStartFlag()
                && !faqQuestionInfo.hasEndFlag();
    }

    @Override
    public void markQuestionRead(FaqQuestionInfo faqQuestionInfo) {
        if (isQuestionHasFlag(faqQuestionInfo)) {
            BaseFaqCache faqCache = getFaqCache();
            // Read state is kept per user id from UserProvider.
            String userId = UserProvider.getUserId();
            FaqReadLogInfo faqReadLogInfo = faqCache.getReadLogByQuestionId(faqQuestionInfo.getQuestionId(), userId);
            // A log is created only once per user and question; repeat calls neither insert nor
            // post the event.
            if (faqReadLogInfo == null) {
                faqReadLogInfo = new FaqReadLogInfo();
                faqReadLogInfo.setQuestionId(faqQuestionInfo.getQuestionId());
                faqReadLogInfo.setSectionId(faqQuestionInfo.getSectionId());
                faqReadLogInfo.setUserId(userId);
                // Storing the question's update time lets updateQuestions drop this log when the
                // question later changes.
                faqReadLogInfo.setUpdateTime(faqQuestionInfo.getUpdateTime());
                faqCache.inertReadLog(faqReadLogInfo);
                EventBus.getDefault().post(new FaqQuestionReadEvent(faqQuestionInfo));
            }
        }
    }

    @Override
    public boolean isQuestionShowFlag(FaqQuestionInfo faqQuestionInfo) {
        if (isQuestionHasFlag(faqQuestionInfo)) {
            String userId = UserProvider.getUserId();
            FaqReadLogInfo faqReadLogInfo = getFaqCache().getReadLogByQuestionId(faqQuestionInfo.getQuestionId(), userId);
            // The flag shows when the user has no log for this question, or when the found log has
            // id 0.
            return faqReadLogInfo == null || faqReadLogInfo.getId() == 0;
        }
        return false;
    }

    /**
     * Example: 3 questions with active flags and 2 read logs for this user gives true, and 3 with
     * 3 gives false. No active flags gives false whatever the logs.
     */
    @Override
    public boolean isSectionShowFlag(FaqSectionInfo faqSectionInfo) {
        if (faqSectionInfo == null
                || StringUtil.isEmpty(faqSectionInfo.getSectionId())
                || StringUtil.isEmpty(faqSectionInfo.getFlag())) {
            return false;
        }
        BaseFaqCache faqCache = getFaqCache();
        long questionCount = faqCache.getQuestionFlagsCountBySectionId(faqSectionInfo.getSectionId());
        if (questionCount == 0) {
            return false;
        }
        String userId = UserProvider.getUserId();
        // Logs are counted per section without checking their flags. The count relies on
        // updateQuestions having pruned logs of inactive or changed questions.
        long readLogCount = faqCache.getReadLogsCountBySectionId(faqSectionInfo.getSectionId(), userId);
        return questionCount > readLogCount;
    }

    /**
     * Fetched anew by each method; this class keeps no reference to the cache.
     */
    protected abstract BaseFaqCache getFaqCache();

}

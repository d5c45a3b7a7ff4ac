package com.ixriza.sdk.cs.cache;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.provider.UserProvider;
import com.ixriza.sdk.base.utils.SPCacheUtil;

/**
 * Keys for counts, flags and issue lists end with the current user id, so each user on the device
 * gets separate entries. Switching user reads a different set rather than clearing the old one.
 */
public class SupportCache {

    private SPCacheUtil mSPCacheUtil = new SPCacheUtil(Global.getAppContext(), "SupportCache");

    private SupportCache() {

    }

    public static SupportCache getInstance() {
        return SingleTonHolder.instance;
    }

    private static class SingleTonHolder {
        private static SupportCache instance = new SupportCache();
    }

    /********   My issues 未读数   ********/

    private String getMyIssuesCountKey() {
        // The user id is read on every call, so saving and reading must happen under the same
        // user. For example, user id 123 gives the key "MyIssuesCount123".
        return "MyIssuesCount" + UserProvider.getUserId();
    }

    public void saveMyIssuesCount(int count) {
        mSPCacheUtil.putInt(getMyIssuesCountKey(), count);
    }

    public int getMyIssuesCount() {
        return mSPCacheUtil.getInt(getMyIssuesCountKey());
    }
    /********   / My issues 未读数 结束   ********/

    /********   Pending question 未读数   ********/

    private String getPendingQuestionsCountKey() {
        return "PendingQuestionCount" + UserProvider.getUserId();
    }

    public void savePendingQuestionsCount(int count) {
        mSPCacheUtil.putInt(getPendingQuestionsCountKey(), count);
    }

    public int getPendingQuestionsCount() {
        return mSPCacheUtil.getInt(getPendingQuestionsCountKey());
    }

    /********   / Pending question 未读数 结束   ********/

    /******** Is veteran on job ********/
    private String getVeteranOnJobKey() {
        return "VeteranOnJob" + UserProvider.getUserId();
    }

    public void saveVeteranOnJob(boolean isVeteranOnJob) {
        mSPCacheUtil.putBoolean(getVeteranOnJobKey(), isVeteranOnJob);
    }

    public boolean getVeteranOnJob() {
        return mSPCacheUtil.getBoolean(getVeteranOnJobKey());
    }

    /******** / Is veteran on job ********/

    /******** My issues ********/

    private String getMyIssuesKey() {
        return "MyIssues" + UserProvider.getUserId();
    }

    public void saveMyIssues(String json) {
        mSPCacheUtil.putString(getMyIssuesKey(), json);
    }

    public String getMyIssues() {
        return mSPCacheUtil.getString(getMyIssuesKey());
    }

    /******** / My issues ********/

    /******** Support session ********/

    public String getCsSessionKey(int questionId) {
        return "CsSession" + questionId;
    }

    public void saveCsSession(int questionId, String json) {
        mSPCacheUtil.putString(getCsSessionKey(questionId), json);
    }

    public String getCsSession(int questionId) {
        return mSPCacheUtil.getString(getCsSessionKey(questionId));
    }

    /******** / Support session ********/

    /******** Pending question ********/
    private String getPendingQuestionsKey() {
        return "PendingQuestions" + UserProvider.getUserId();
    }

    public void savePendingQuestions(String json) {
        mSPCacheUtil.putString(getPendingQuestionsKey(), json);
    }

    public String getPendingQuestions() {
        return mSPCacheUtil.getString(getPendingQuestionsKey());
    }
    /******** / Pending question ********/

    /******** Pending session ********/

    private String getPendingSessionKey(int questionId) {
        // Keyed only by question id, like CsSession. The different prefix keeps pending sessions
        // and support sessions with equal ids apart.
        return "PendingSession" + questionId;
    }

    public void savePendingSession(int questionId, String json) {
        mSPCacheUtil.putString(getPendingSessionKey(questionId), json);
    }

    public String getPendingSession(int questionId) {
        return mSPCacheUtil.getString(getPendingSessionKey(questionId));
    }

    /******** / Pending session ********/

    /******** Close question ********/
    private String getCloseQuestionsKey() {
        // Same per-user key scheme as the other question lists. The prefix must stay unique so it
        // does not overwrite their entries.
        return "CloseQuestions" + UserProvider.getUserId();
    }

    public void saveCloseQuestions(String json) {
        mSPCacheUtil.putString(getCloseQuestionsKey(), json);
    }

    public String getCloseQuestions() {
        return mSPCacheUtil.getString(getCloseQuestionsKey());
    }
    /******** / Close question ********/
}

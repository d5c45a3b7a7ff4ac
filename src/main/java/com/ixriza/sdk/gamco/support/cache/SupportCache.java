/*
 * Persists per-user support data through one SPCacheUtil store named "SupportCache", reached
 * through the lazily built singleton from getInstance(). Issue and pending-question counts, the
 * veteran-on-job flag, and the serialized issue, pending-question and closed-question lists are
 * keyed by a fixed prefix plus UserProvider.getUserId(), so each signed-in user reads only their
 * own entries. Customer-service and pending-question sessions are keyed by a numeric id instead of
 * the user. Each private key builder is called on every save and every get, so a change of user
 * between calls switches entries with no reset.
 */
package com.ixriza.sdk.gamco.support.cache;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.provider.UserProvider;
import com.ixriza.sdk.base.utils.SPCacheUtil;

public class SupportCache {
    private SPCacheUtil mSPCacheUtil;

    /**
     * Holder idiom: the JVM builds the instance when getInstance() first touches this class, so
     * the store is not opened before then and is created only once.
     */
    private static class SingleTonHolder {
        private static SupportCache instance = new SupportCache();
    }

    public static SupportCache getInstance() {
        return SingleTonHolder.instance;
    }

    private SupportCache() {
        // Needs the application context to be set in Global before the first getInstance() call.
        mSPCacheUtil = new SPCacheUtil(Global.getAppContext(), "SupportCache");
    }

    private String getMyIssuesCountKey() {
        // Prefix and id are joined with no separator: user "42" gives "MyIssuesCount42". A null id
        // turns into the text "null" in the key.
        String userId = UserProvider.getUserId();
        return "MyIssuesCount" + userId;
    }

    public void saveMyIssuesCount(int cache) {
        mSPCacheUtil.putInt(getMyIssuesCountKey(), cache);
    }

    public int getMyIssuesCount() {
        return mSPCacheUtil.getInt(getMyIssuesCountKey());
    }

    private String getPendingQuestionsCountKey() {
        String userId = UserProvider.getUserId();
        return "PendingQuestionCount" + userId;
    }

    public void savePendingQuestionsCount(int cache) {
        mSPCacheUtil.putInt(getPendingQuestionsCountKey(), cache);
    }

    public int getPendingQuestionsCount() {
        return mSPCacheUtil.getInt(getPendingQuestionsCountKey());
    }

    private String getVeteranOnJobKey() {
        String userId = UserProvider.getUserId();
        return "VeteranOnJob" + userId;
    }

    public void saveVeteranOnJob(boolean cache) {
        mSPCacheUtil.putBoolean(getVeteranOnJobKey(), cache);
    }

    public boolean getVeteranOnJob() {
        return mSPCacheUtil.getBoolean(getVeteranOnJobKey());
    }

    private String getMyIssuesKey() {
        String userId = UserProvider.getUserId();
        return "MyIssues" + userId;
    }

    public void saveMyIssues(String cache) {
        mSPCacheUtil.putString(getMyIssuesKey(), cache);
    }

    public String getMyIssues() {
        return mSPCacheUtil.getString(getMyIssuesKey());
    }

    /**
     * Public, and not tied to the user: support id 7 gives "CsSession7" for whoever is signed in.
     */
    public String getCsSessionKey(int supportId) {
        return "CsSession" + supportId;
    }

    public void saveCsSession(int supportId, String cache) {
        mSPCacheUtil.putString(getCsSessionKey(supportId), cache);
    }

    public String getCsSession(int supportId) {
        return mSPCacheUtil.getString(getCsSessionKey(supportId));
    }


/*
* pending questions
* */
    private String getPendingQuestionsKey() {
        // Key is "PendingQuestions" plus the user id and holds the whole list as one string.
        String userId = UserProvider.getUserId();
        return "PendingQuestions" + userId;
    }

    public void savePendingQuestions(String cache) {
        mSPCacheUtil.putString(getPendingQuestionsKey(), cache);
    }

    public String getPendingQuestions() {
        return mSPCacheUtil.getString(getPendingQuestionsKey());
    }
    /*
* pending session
* */

    private String getPendingSessionKey(int pengdingQuestionId) {
        // Keyed only by question id, for example 15 gives "PendingSession15", so different users
        // share it.
        return  "PendingSession" + pengdingQuestionId;
    }

    public void savePendingSession(int pengdingQuestionId, String cache) {
        mSPCacheUtil.putString(getPendingSessionKey(pengdingQuestionId), cache);
    }

    public String getPendingSession(int pengdingQuestionId) {
        return mSPCacheUtil.getString(getPendingSessionKey(pengdingQuestionId));
    }
/*
* close questions
* */
    private String getCloseQuestionsKey() {
        // Same per-user pattern as the other lists, under the "CloseQuestions" prefix.
        String userId = UserProvider.getUserId();
        return "CloseQuestions" + userId;
    }

    public void saveCloseQuestions(String cache) {
        mSPCacheUtil.putString(getCloseQuestionsKey(), cache);
    }

    public String getCloseQuestions() {
        return mSPCacheUtil.getString(getCloseQuestionsKey());
    }

}

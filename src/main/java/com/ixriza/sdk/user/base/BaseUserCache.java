/*
 * Keeps user-related values in an SPCacheUtil store named UserCache, owned by one lazily created
 * singleton. The last logged-in account is written as Gson JSON, and on reading it goes through
 * DesUtil.decode, with a fallback that accepts plain JSON and saves it again. Email auto-login
 * entries use the user name itself as the key, while the other values use fixed keys.
 */
package com.ixriza.sdk.user.base;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.utils.SPCacheUtil;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.utils.DesUtil;

public class BaseUserCache {

    /**
     * Every value is found by these key strings, so renaming one leaves values already saved under
     * the old key unreachable.
     */
    private static String KEY_LAST_LOGINED_ACCOUNT = "LastLoginedAccount";
    private static String KEY_REPORT_GUEST_ID = "ReportGuestId";
    private static String KEY_USER_LIST = "UserList";

    private static String KEY_SECURITY_PWD_SWITCH_STATUS = "SecurityPwdSwitchStatus";
    private static String KEY_GAME_USER_SERVERID = "GameUserServerId";
    private static String KEY_GAME_USER_VIP_LEVEL = "GameUserVipLevel";
    private static String KEY_SECURITY_PWD_TOKEN = "SecurityPwdToken";
    private SPCacheUtil mSPCacheUtil;

    /**
     * The instance is built on the first getInstance call, and its constructor reads
     * Global.getAppContext(), so the app context must be set before then.
     */
    private static class SingleTonHolder{
        private static BaseUserCache instance = new BaseUserCache();
    }

    public static BaseUserCache getInstance(){
        return SingleTonHolder.instance;
    }

    private BaseUserCache(){
        mSPCacheUtil = new SPCacheUtil(Global.getAppContext(), "UserCache");
    }

    /**
     * Gson serializes whatever fields AccountInfo holds, and the String overload then stores that
     * text unchanged.
     */
    public void saveLastLoginedAccount(AccountInfo accountInfo) {
        Gson gson = new Gson();
        String json = gson.toJson(accountInfo);
        saveLastLoginedAccount(json);
    }

    public void saveLastLoginedAccount(String json) {
        mSPCacheUtil.putString(KEY_LAST_LOGINED_ACCOUNT, json);
    }

    /**
     * First tries to decode and parse the stored text. On any exception, text that starts with "{"
     * and ends with "}" is parsed as plain JSON and written back through Gson, and any other text
     * is replaced by an empty string, in both cases without rethrowing.
     */
    public AccountInfo getLastLoginedAccount() {
        String accountJson = mSPCacheUtil.getString(KEY_LAST_LOGINED_ACCOUNT);
        try {
            accountJson = DesUtil.decode(accountJson);
            return AccountInfo.parseAccount(accountJson);
        } catch (Exception e) {
            // Fall back to a plain (unencoded) JSON record and store it again
            if (accountJson.startsWith("{") && accountJson.endsWith("}")) {
                AccountInfo accountInfo =  AccountInfo.parseAccount(accountJson);
                saveLastLoginedAccount(accountInfo);
                return accountInfo;
            } else {
                // Empty text replaces the unreadable record, and null is returned for it.
                saveLastLoginedAccount("");
            }
        }

        return null;
    }


    public void saveReportGuestId(boolean isReportGuestId) {
        mSPCacheUtil.putBoolean(KEY_REPORT_GUEST_ID, isReportGuestId);
    }

    /**
     * BaseLoginManager.login reads this flag to choose between loginWithGuest and
     * registerWithGuest.
     */
    public boolean getReportGuestId() {
        return mSPCacheUtil.getBoolean(KEY_REPORT_GUEST_ID);
    }

    /**
     * The user name is the key itself, so these entries sit in the same store beside the fixed
     * keys.
     */
    public void saveEmailAutoLoginSession(String userName, String userId) {
        mSPCacheUtil.putString(userName, userId);
    }

    /**
     * A null account does nothing, and the account name (used as the email) becomes the key.
     */
    public void saveEmailAutoLoginSession(AccountInfo accountInfo) {
        if (accountInfo == null) {
            return;
        }
        String email = accountInfo.getName();
        String userId = accountInfo.getUserId();
        String sessionId = accountInfo.getSessionId();
        // Stored value is userId + "IxriZa" + sessionId, e.g. user "42" and session "abc" give
        // "42IxriZaabc".
        saveEmailAutoLoginSession(email, userId + "IxriZa" + sessionId);
    }

    /**
     * An empty or null name returns null without reading the store.
     */
    public String getEmailAutoLoginSession(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return null;
        }
        return mSPCacheUtil.getString(userName);
    }

    /**
     * SessionIdManager calls this on INVALID_AUTHFAIL, so an email whose session failed is not
     * auto-logged-in from this entry again.
     */
    public void removeEmailAutoLoginSession(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        mSPCacheUtil.remove(userName);
    }


    /**
     * The whole user list is one opaque string, and any parsing is left to the caller.
     */
    public void saveUserList(String userListString) {
        mSPCacheUtil.putString(KEY_USER_LIST, userListString);
    }

    public String getUserList() {
        return mSPCacheUtil.getString(KEY_USER_LIST);
    }

    public void saveSecurityPwdSwitchStatus(boolean isOpen) {
        mSPCacheUtil.putBoolean(KEY_SECURITY_PWD_SWITCH_STATUS, isOpen);
    }

    public boolean getSecurityPwdSwitchStatus() {
        return mSPCacheUtil.getBoolean(KEY_SECURITY_PWD_SWITCH_STATUS);
    }

    public void saveGameUserServerId(String serverId) {
        mSPCacheUtil.putString(KEY_GAME_USER_SERVERID, serverId);
    }

    public String getGameUserServerId() {
        return mSPCacheUtil.getString(KEY_GAME_USER_SERVERID);
    }
    public void saveGameUserVipLevel(String vipLevel) {
        mSPCacheUtil.putString(KEY_GAME_USER_VIP_LEVEL, vipLevel);
    }

    public String getGameUserVipLevel() {
        return mSPCacheUtil.getString(KEY_GAME_USER_VIP_LEVEL);
    }

    public void saveSecurityPwdToken(String token) {
        mSPCacheUtil.putString(KEY_SECURITY_PWD_TOKEN, token);
    }

    public String getSecurityPwdToken() {
        return mSPCacheUtil.getString(KEY_SECURITY_PWD_TOKEN);
    }

}

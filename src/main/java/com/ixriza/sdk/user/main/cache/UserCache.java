/*
 * Keeps user and SDK state in one SPCacheUtil store named "UserCache": Google-auth and
 * guest-report flags, the last logged-in account, per-account session strings, a user list string,
 * and security-password data (switch state, token, game server id, VIP level). A lazily built
 * singleton owns the store, created from Global.getAppContext(), so that context must exist before
 * the first getInstance call. Most methods are get/put pairs on the fixed keys below; the session
 * methods instead key entries by account name in the same store.
 */
package com.ixriza.sdk.user.main.cache;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.utils.SPCacheUtil;
import com.ixriza.sdk.user.base.bean.AccountInfo;
import com.ixriza.sdk.utils.DesUtil;

public class UserCache {

    /**
     * These strings are the stored key names; changing one leaves values saved under the old name
     * unreachable.
     */
    private static String KEY_GOOGLE_AUTH_REFUSED = "GoogleAuthRefused";
    private static String KEY_LAST_LOGINED_ACCOUNT = "LastLoginedAccount";
    private static String KEY_REPORT_GUEST_ID = "ReportGuestId";
    private static String KEY_USER_LIST = "UserList";

    private static String KEY_SECURITY_PWD_SWITCH_STATUS = "SecurityPwdSwitchStatus";
    private static String KEY_GAME_USER_SERVERID = "GameUserServerId";
    private static String KEY_GAME_USER_VIP_LEVEL = "GameUserVipLevel";
    private static String KEY_SECURITY_PWD_TOKEN = "SecurityPwdToken";

    private SPCacheUtil mSPCacheUtil;

    public static UserCache getInstance() {
        return UserCache.SingleTonHolder.instance;
    }


    private static class SingleTonHolder {
        private static UserCache instance = new UserCache();
    }

    private UserCache() {
        mSPCacheUtil = new SPCacheUtil(Global.getAppContext(), "UserCache");
    }

    public void saveGoogleAuthRefused(boolean cache) {
        mSPCacheUtil.putBoolean(KEY_GOOGLE_AUTH_REFUSED, cache);
    }

    public boolean getGoogleAuthRefused(){
        return mSPCacheUtil.getBoolean(KEY_GOOGLE_AUTH_REFUSED);
    }

    /**
     * Gson writes the AccountInfo fields as a JSON object; a null account is written as the text
     * "null".
     */
    public void saveLastLoginedAccount(AccountInfo cache){
        saveLastLoginedAccount( new Gson().toJson(cache));
    }

    public void saveLastLoginedAccount(String cache) {
        mSPCacheUtil.putString(KEY_LAST_LOGINED_ACCOUNT, cache);
    }

    public AccountInfo getLastLoginedAccount() {
        String sp = mSPCacheUtil.getString(KEY_LAST_LOGINED_ACCOUNT);
        // Starts as the raw stored text, so when decode throws the catch block inspects the
        // undecoded value; when decode succeeds but parsing throws, it inspects the decoded value.
        String decodeString = sp;
        try {
            decodeString = DesUtil.decode(sp);
            return AccountInfo.parseAccount(decodeString);
        }catch (Exception e){
            // Older caches hold plain JSON; re-save it in the current format
            if (decodeString.startsWith("{") && decodeString.endsWith("}")){
                // A parse failure here is not caught and reaches the caller.
                AccountInfo accountInfo = AccountInfo.parseAccount(decodeString);
                saveLastLoginedAccount(accountInfo);
                return accountInfo;
            } else {
                // Anything else is overwritten with an empty string and the method falls through
                // to return null.
                saveLastLoginedAccount("");
            }
        }
        return null;
    }

    public void saveReportGuestId(boolean cache){
        mSPCacheUtil.putBoolean(KEY_REPORT_GUEST_ID, cache);
    }

    public boolean getReportGuestId(){
        return mSPCacheUtil.getBoolean(KEY_REPORT_GUEST_ID);
    }

    /**
     * Shares the store with the fixed keys, so a key such as "UserList" would overwrite that
     * entry; the account-name keys used by the other session methods carry the same risk.
     */
    public void saveSession(String key, String value){
        mSPCacheUtil.putString(key, value);
    }

    public void saveSession(AccountInfo accountInfo){
        if (accountInfo != null){
            String email = accountInfo.getName();
            String userid = accountInfo.getUserid();
            String sessionId = accountInfo.getSessionid();
            // Keyed by the account name. The value joins userid, "IxriZa" and sessionid, so userid
            // "42" with session "ab9" gives "42OneMTab9". A null accountInfo is ignored.
            mSPCacheUtil.putString(email, userid + "IxriZa" + sessionId);
        }
    }

    /**
     * Null or empty names return null without touching the store.
     */
    public String getSession(String email){
        return TextUtils.isEmpty(email) ? null : mSPCacheUtil.getString(email);
    }

    public void removeSession(String email) {
        if (!TextUtils.isEmpty(email)) {
            mSPCacheUtil.remove(email);
        }
    }

    public void saveUserList(String cache) {
        mSPCacheUtil.putString(KEY_USER_LIST, cache);
    }

    public String getUserList() {
        return mSPCacheUtil.getString(KEY_USER_LIST);
    }

    public void saveSecurityPwdSwitchStatus(boolean status) {
        mSPCacheUtil.putBoolean(KEY_SECURITY_PWD_SWITCH_STATUS, status);
    }

    public boolean getSecurityPwdSwitchStatus() {
        return mSPCacheUtil.getBoolean(KEY_SECURITY_PWD_SWITCH_STATUS);
    }

    public void saveGameUserServerId(String gameUserServerId) {
        mSPCacheUtil.putString(KEY_GAME_USER_SERVERID, gameUserServerId);
    }

    public String getGameUserServerId() {
        return mSPCacheUtil.getString(KEY_GAME_USER_SERVERID);
    }

    public void saveGameUserVipLevel(String gameUserVipLevel) {
        mSPCacheUtil.putString(KEY_GAME_USER_VIP_LEVEL, gameUserVipLevel);
    }

    public String getGameUserVipLevel() {
        return mSPCacheUtil.getString(KEY_GAME_USER_VIP_LEVEL);
    }

    public void saveSecurityPwdToken(String securityPwdToken) {
        mSPCacheUtil.putString(KEY_SECURITY_PWD_TOKEN, securityPwdToken);
    }

    public String getSecurityPwdToken() {
        return mSPCacheUtil.getString(KEY_SECURITY_PWD_TOKEN);
    }

}

/*
 * Reports security-code analytics events through DataProvider.report. Each public log method
 * starts from a fresh map of shared fields (time, platform, user, server, language). It adds its
 * own source, type or result value and sends the map under a fixed event name. The instance holds
 * no state apart from the singleton reference.
 */
package com.ixriza.sdk.user.base;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.provider.DataProvider;
import com.ixriza.sdk.base.provider.UserProvider;

import java.util.HashMap;
import java.util.Map;

public class UserEventReportManager {

    public static final String SOURCE_ACCOUNT = "account";
    public static final String SOURCE_BIND_ACCOUNT = "bindAccount";
    public static final String SOURCE_SECURITY_CODE_VERIFY = "securitycodeVerify";

    public static final String TYPE_SECURITY_CODE_CLICK_OPEN = "open";
    public static final String TYPE_SECURITY_CODE_CLICK_CLOSE = "close";

    /**
     * Result codes passed to the logSecurityCode...ByClient methods: 1 marks a password out of
     * range, 2 a password that does not match.
     */
    public static final int RESULT_PASSWORD_OUT_OF_RANGE = 1;
    public static final int RESULT_PASSWORD_NOT_MATCH= 2;

    /**
     * Being volatile, with the double-checked lock in getInstance, lets other threads see a fully
     * built instance, while only the first creation takes the lock.
     */
    private static volatile UserEventReportManager userEventReportManager;
    private UserEventReportManager(){}

    public static UserEventReportManager getInstance(){
        if(userEventReportManager == null){
            synchronized (UserEventReportManager.class){
                if(userEventReportManager == null){
                    userEventReportManager = new UserEventReportManager();
                }
            }
        }

        return userEventReportManager;
    }

    /**
     * A new map is built per call, so fields added for one event never carry into the next.
     */
    private Map<String, Object> getBaseRequestMap(){
        Map<String, Object> map = new HashMap<>();
        // Seconds since the epoch, truncated to int: 1234567890123 ms becomes 1234567890.
        map.put("createTime", (int)(System.currentTimeMillis()/1000));
        map.put("platform", "android");
        map.put("userId", UserProvider.getUserId());
        map.put("serverId", DataProvider.getServerId());
        map.put("lang", Global.getAppLanguage());
        return map;
    }

    private void logEvent(String type, Map<String, Object> data){
        DataProvider.report(type, data);
    }

    /**
     * source is meant to be one of the SOURCE_ constants and action one of the
     * TYPE_SECURITY_CODE_CLICK_ values; neither is checked before sending.
     */
    public void logSecurityCodeClick(String source, String action){
        Map<String, Object> map = getBaseRequestMap();
        map.put("source", source);
        map.put("type", action);
        logEvent("securitycodeClick", map);
    }

    public void logSecurityCodeSetByClient(int result){
        Map<String, Object> map = getBaseRequestMap();
        map.put("result", result);
        logEvent("securitycodeSetByClient", map);
    }

    public void logSecurityCodeVerifyByClient(int result){
        Map<String, Object> map = getBaseRequestMap();
        map.put("result", result);
        logEvent("securitycodeVerifyByClient", map);
    }

    public void logSecurityCodeModifyByClient(int result){
        Map<String, Object> map = getBaseRequestMap();
        map.put("result", result);
        logEvent("securitycodeModifyByClient", map);
    }

    public void logSecurityCodeCloseByClient(int result){
        Map<String, Object> map = getBaseRequestMap();
        map.put("result", result);
        logEvent("securitycodeCloseByCodeByClient", map);
    }

    public void logSecurityCodeCloseByMailByClient(int result){
        Map<String, Object> map = getBaseRequestMap();
        map.put("result", result);
        logEvent("securitycodeCloseByMailByClient", map);
    }

}

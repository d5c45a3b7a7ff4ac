package com.ixriza.sdk.user;

import com.ixriza.sdk.base.ids.GlobalManager;
import com.ixriza.sdk.base.provider.DataProvider;
import com.ixriza.sdk.base.provider.UserProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Data statistical event manager of User Center
 */

public class UserEventManager {

    /**
     * Source:Account
     * */
    public static final String SOURCE_ACCOUNT = "account";

    /**
     * Source:Bind account
     * */
    public static final String SOURCE_BIND_ACCOUNT = "bindAccount";

    /**
     * Source:Security code validation
     * */
    public static final String SOURCE_SECURITY_CODE_VERIFY = "securitycodeVerify";

    /**
     * Security code click type:Open
     * */
    public static final String TYPE_SECURITY_CODE_CLICK_OPEN = "open";

    /**
     * Security code click type:Close
     * */
    public static final String TYPE_SECURITY_CODE_CLICK_CLOSE = "close";

    /**
     * Password doesn’t conform to the rules
     * */
    public static final int RESULT_PASSWORD_OUT_OF_RANGE = 1;

    /**
     * password doesn’t match
     * */
    public static final int RESULT_PASSWORD_NOT_MATCH = 2;



    /**
     * User Center data statistical event manager UserEventManager
     * */
    private static volatile UserEventManager userEventManager;

    private UserEventManager() {
    }

    /**
     * Double-checked locking. The field is volatile so that another thread never sees a partly
     * constructed instance.
     */
    public static UserEventManager getInstance() {
        if (userEventManager == null) {
            synchronized (UserEventManager.class) {
                if (userEventManager == null) {
                    userEventManager = new UserEventManager();
                }
            }
        }
        return userEventManager;
    }

    /**
     * Construct basic request params of event
     */
    private Map<String, Object> getBaseRequestMap() {

        // A new map on every call keeps the keys of one event from leaking into the next.
        Map<String, Object> requestMap = new HashMap<>();
        // Seconds since the epoch, cast to int, e.g. 1700000000123 ms becomes 1700000000.
        requestMap.put("createTime", (int) (System.currentTimeMillis() / 1000));
        requestMap.put("platform", "android");
        // User, server and language are read at the time of reporting, not cached.
        requestMap.put("userId", UserProvider.getUserId());
        requestMap.put("serverId", DataProvider.getServerId());
        requestMap.put("lang", GlobalManager.getInstance().getAppLanguage());
        return requestMap;
    }


    /**
     * Every event in this class goes out through DataProvider.report under the given name.
     */
    private void logEvent(String eventName, Map<String, Object> parameters) {
        DataProvider.report(eventName,parameters);
    }


    /**
     * Security code entry clicked
     * */
    public void logSecurityCodeClick(String source, String type) {
        Map<String, Object> requestMap = getBaseRequestMap();
        // Any string is accepted. The SOURCE_ and TYPE_SECURITY_CODE_CLICK_ constants above are
        // the named values.
        requestMap.put("source",source);
        requestMap.put("type",type);
        logEvent("securitycodeClick",requestMap);

    }

    /**
     * Result of setting the security code on client
     * */
    public void logSecurityCodeSetByClient(int result) {
        Map<String, Object> requestMap = getBaseRequestMap();
        // Sent as given. The RESULT_ constants above are the named values, but no range is
        // checked.
        requestMap.put("result",result);
        logEvent("securitycodeSetByClient",requestMap);
    }



    /**
     * Result of verifying the security code on client
     * */
    public void logSecurityCodeVerifyByClient(int result) {
        Map<String, Object> requestMap = getBaseRequestMap();
        requestMap.put("result",result);
        logEvent("securitycodeVerifyByClient",requestMap);

    }

    /**
     * Result of changing the security code on client
     * */
    public void logSecurityCodeModifyByClient(int result) {
        Map<String, Object> requestMap = getBaseRequestMap();
        requestMap.put("result",result);
        logEvent("securitycodeModifyByClient",requestMap);

    }

    /**
     * Result of closing the security code by code on client
     * */
    public void logSecurityCodeCloseByClient(int result) {
        Map<String, Object> requestMap = getBaseRequestMap();
        requestMap.put("result",result);
        // The reported name contains "ByCode" while the method name does not. Changing this string
        // changes which event is reported.
        logEvent("securitycodeCloseByCodeByClient",requestMap);
    }

    /**
     * Result of closing the security code by mail on client
     * */
    public void logSecurityCodeCloseByMailByClient(int result) {
        Map<String, Object> requestMap = getBaseRequestMap();
        requestMap.put("result",result);
        logEvent("securitycodeCloseByMailByClient",requestMap);
    }


}

/*
 * Reports registrations and logins to the router module DataModule as synchronous requests made
 * with the application context from Global.
 */
package com.ixriza.sdk.user.base;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.router.RouterManager;
import com.ixriza.sdk.router.RouterRequest;

public class DataReportManager {


    public static void reportRegister() {
        RouterRequest request = new RouterRequest("DataModule", "ReportRegister");
        RouterManager.getInstance().requestSync(Global.getAppContext(), request);
    }

    /**
     * The login report carries the user id under the parameter UserId.
     */
    public static void reportLogin(String userId) {
        RouterRequest request = new RouterRequest("DataModule",
                "ReportLogin");
        request.putParameter("UserId", userId);
        RouterManager.getInstance().requestSync(Global.getAppContext(), request);
    }

}

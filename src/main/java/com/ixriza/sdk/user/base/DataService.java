/*
 * Sends register and login reports synchronously to DataModule through the router, using the app
 * context. The login report also carries the user id under UserId.
 */
package com.ixriza.sdk.user.base;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.router.RouterManager;
import com.ixriza.sdk.router.RouterRequest;

public class DataService {

    public static void reportRegister() {
        RouterManager.getInstance().requestSync(Global.getAppContext(), new RouterRequest("DataModule", "ReportRegister"));
    }

    public static void reportLogin(String userId) {
        RouterManager.getInstance().requestSync(Global.getAppContext(), new RouterRequest("DataModule", "ReportLogin")
                .putParameter("UserId", userId));
    }
}

/*
 * Wraps the data module's router actions. Events and reports are sent synchronously and their
 * responses are ignored. The server id and game user id are fetched on demand and kept in static
 * fields until reset clears both.
 */
package com.ixriza.sdk.game.base.provider;

import android.text.TextUtils;

import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.router.RouterManager;
import com.ixriza.sdk.router.RouterRequest;
import com.ixriza.sdk.router.RouterResponse;

import java.util.Map;

/**
 * 数据分析模块provider
 */

public class DataProvider {
    /**
     * Cached server id; null or empty makes the next getServerId call ask the data module again.
     */
    private static String SERVER_ID;

    /**
     * Cached game user id, filled and cleared the same way as the server id.
     */
    private static String GAME_USER_ID;

    public static void logEvent(String eventName, Map<String, String> eventArgs) {
        RouterRequest routerRequest = new RouterRequest("DataModule", "LogEvent");
        routerRequest.putParameter("EventName", eventName);
        routerRequest.putParameter("EventArgs", eventArgs);
        RouterManager.getInstance().requestSync(IxriZaGame.APP_CONTEXT, routerRequest);
    }

    public static void report(String reportName, Map<String, Object> reportArguments) {
        RouterRequest routerRequest = new RouterRequest("DataModule", "ReportEvent");
        routerRequest.putParameter("ReportName", reportName);
        routerRequest.putParameter("ReportArgs", reportArguments);
        RouterManager.getInstance().requestSync(IxriZaGame.APP_CONTEXT, routerRequest);
    }

    public static String getServerId() {
        // Only an empty cache triggers the request, so a module that answers with an empty string
        // is queried on every call.
        if(TextUtils.isEmpty(SERVER_ID)) {
            RouterRequest routerRequest = new RouterRequest("DataModule", "GetServerId");
            RouterResponse routerResponse = RouterManager.getInstance().requestSync(IxriZaGame.APP_CONTEXT, routerRequest);
            // A null response leaves the cache as it was, so null or an empty string is returned.
            if (null != routerResponse) {
                SERVER_ID = (String)routerResponse.getResult();
            }
        }
        return SERVER_ID;
    }

    public static String getGameUserId() {
        if(TextUtils.isEmpty(GAME_USER_ID)) {
            RouterRequest routerRequest = new RouterRequest("DataModule", "GetGameUserId");
            RouterResponse routerResponse = RouterManager.getInstance().requestSync(IxriZaGame.APP_CONTEXT, routerRequest);
            // The result is cast to String and stored even when it is null.
            if (null != routerResponse) {
                GAME_USER_ID = (String)routerResponse.getResult();
            }
        }
        return GAME_USER_ID;
    }

    /**
     * Clears both cached ids so the next getters query the data module again.
     */
    public static void reset() {
        SERVER_ID = null;
        GAME_USER_ID = null;
    }
}

package com.ixriza.sdk.base.provider;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.utils.ValueUtil;
import com.ixriza.sdk.router.RouterManager;
import com.ixriza.sdk.router.RouterRequest;
import com.ixriza.sdk.router.RouterResponse;

import java.util.Map;

/**
 * Data provider for different module-to-module communication
 */
public class DataProvider {

    /**
     * Ordinary sdk events log and statistics
     *
     * @param eventName The name of the tracked event
     * @param eventArgs The properties of the tracked event
     */
    public static void logEvent(String eventName, Map<String, String> eventArgs) {
        // The response is ignored and nothing is caught. The keys EventName and EventArgs must
        // match what the receiving action reads.
        RouterRequest routerRequest = new RouterRequest("DataModule", "LogEvent");
        routerRequest.putParameter("EventName", eventName);
        routerRequest.putParameter("EventArgs", eventArgs);
        RouterManager.getInstance().requestSync(Global.getAppContext(), routerRequest);
    }

    /**
     * Advanced sdk events log and statistics
     *
     * @param reportName Statistical report name
     * @param reportArgs The properties of the statistical event
     */
    public static void report(String reportName, Map<String, Object> reportArgs) {
        // This uses a separate action and keys from logEvent. Argument values here are Object, not
        // String.
        RouterRequest routerRequest = new RouterRequest("DataModule", "ReportEvent");
        routerRequest.putParameter("ReportName", reportName);
        routerRequest.putParameter("ReportArgs", reportArgs);
        RouterManager.getInstance().requestSync(Global.getAppContext(), routerRequest);
    }


    /**
     * Get the current login user's game server Id
     * @return the game server id
     */
    public static String getServerId() {
        // A null response and any exception both yield "", so an empty id cannot tell failure
        // apart from no server.
        try {
            RouterRequest routerRequest = new RouterRequest("DataModule", "GetServerId");
            RouterResponse routerResponse = RouterManager.getInstance().requestSync(Global.getAppContext(), routerRequest);
            if (routerResponse == null) {
                return "";
            }
            return ValueUtil.valueOf(routerResponse.getResult());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Get the current login user's game user ID
     * @return the game user id
     */
    public static String getGameUserId() {
        // The same fallback as getServerId: null response or exception gives "".
        try {
            RouterRequest routerRequest = new RouterRequest("DataModule", "GetGameUserId");
            RouterResponse routerResponse = RouterManager.getInstance().requestSync(Global.getAppContext(), routerRequest);
            if (routerResponse == null) {
                return "";
            }
            return ValueUtil.valueOf(routerResponse.getResult());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Get the current login user's game player name
     * @return the game player name
     */
    public static String getGamePlayerName() {
        // The same fallback: null response or exception gives "".
        try {
            RouterRequest routerRequest = new RouterRequest("DataModule", "GetGamePlayerName");
            RouterResponse routerResponse = RouterManager.getInstance().requestSync(Global.getAppContext(), routerRequest);
            if (routerResponse == null) {
                return "";
            }
            return ValueUtil.valueOf(routerResponse.getResult());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Report a user share event
     */
    public static void reportShare() {
        // This takes no parameters and ignores the response. Router exceptions are not caught.
        RouterRequest routerRequest = new RouterRequest("DataModule", "ReportShare");
        RouterManager.getInstance().requestSync(Global.getAppContext(), routerRequest);
    }
}

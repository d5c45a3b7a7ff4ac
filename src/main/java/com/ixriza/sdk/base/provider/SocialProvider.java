/*
 * Calls "SocialModule" actions through synchronous router requests: two methods open pages with a
 * parameter attached, and four read values. The string getters turn a null response or any
 * exception into "" and convert the result with ValueUtil.valueOf, while getRTVoiceServerIds casts
 * the result to a list instead. Most calls run on the application context from Global, but
 * openFeedback uses the caller's activity.
 */
package com.ixriza.sdk.base.provider;

import android.app.Activity;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.utils.ValueUtil;
import com.ixriza.sdk.router.RouterManager;
import com.ixriza.sdk.router.RouterRequest;
import com.ixriza.sdk.router.RouterResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Social provider for different module-to-module communication
 */
public class SocialProvider {

    /**
     * Open the specified frequently asked questions page
     *
     * @param code The ID of the frequently asked question
     */
    public static void openFaqQuestion(String code) {
        RouterRequest routerRequest = new RouterRequest("SocialModule", "OpenFaqQuestion");
        // The parameter key is "Code" here but "entry" in openFeedback, and the receiving action
        // looks each key up by its exact string.
        routerRequest.putParameter("Code", code);
        RouterManager.getInstance().requestSync(Global.getAppContext(), routerRequest);
    }

    /**
     * Open the feedback page
     *
     * @param entry The entry from which to enter
     */
    public static void openFeedback(Activity activity, String entry) {
        RouterRequest routerRequest = new RouterRequest("SocialModule", "OpenFeedback");
        routerRequest.putParameter("entry", entry);
        // Passes the caller's activity rather than Global.getAppContext(), unlike every other
        // request built in this class.
        RouterManager.getInstance().requestSync(activity, routerRequest);
    }

    /**
     * Open the security code feedback page
     */
    public static void openSecurityCodeFeedback(Activity activity) {
        // Opens the same feedback page as openFeedback, with the entry fixed to "securityCode".
        openFeedback(activity, "securityCode");
    }

    /**
     * Get the app user Id
     */
    public static String getAppUserId() {
        try {
            RouterRequest routerRequest = new RouterRequest("SocialModule", "GetAppUserId");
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
     * Get the RT voice server Ids
     */
    public static List<String> getRTVoiceServerIds() {
        // Starts as an empty list so that every exception path returns a non-null list.
        List<String> result = new ArrayList<>();
        try {
            RouterRequest routerRequest = new RouterRequest("SocialModule", "GetRTVoiceServerIds");
            RouterResponse routerResponse = RouterManager.getInstance().requestSync(Global.getAppContext(), routerRequest);
            // The generic cast is erased at runtime, so only a non-List result fails here, with a
            // ClassCastException that the catch handles. Element types are not checked, and a null
            // result is returned as null. A null response makes getResult throw, which also falls
            // to the catch and gives the empty list.
            result = (List<String>) routerResponse.getResult();
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
        return result;
    }

    /**
     * Get the share url in the settings page
     */
    public static String getShareUrl(){
        try {
            RouterRequest routerRequest = new RouterRequest("SocialModule", "GetSettingsShareUrl");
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
     * Get the avatar prefix in the settings page
     */
    public static String getAvatarPrefix(){
        // Differs from AvatarProvider.getAvatarPrefix: this asks SocialModule for the
        // settings-page prefix, not AvatarModule.
        try {
            RouterRequest routerRequest = new RouterRequest("SocialModule", "GetSettingsAvatarPrefix");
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
}

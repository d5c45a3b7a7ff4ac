/*
 * Routes social module actions: opening an FAQ question by code, and reading the app user id and
 * real-time voice server ids. Both values are cached in static fields until reset.
 */
package com.ixriza.sdk.game.base.provider;

import android.text.TextUtils;

import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.router.RouterManager;
import com.ixriza.sdk.router.RouterRequest;
import com.ixriza.sdk.router.RouterResponse;

import java.util.List;

public class SocialProvider {
    private static String APP_USER_ID;

    private static List<String> mRtVoiceServerIds;

    public static void openFaqQuestion(String code) {
        RouterRequest routerRequest = new RouterRequest("SocialModule", "OpenFaqQuestion");
        routerRequest.putParameter("Code", code);
        RouterManager.getInstance().requestSync(IxriZaGame.APP_CONTEXT, routerRequest);
    }

    public static String getAppUserId() {
        if(!TextUtils.isEmpty(APP_USER_ID)) {
            return APP_USER_ID;
        }

        RouterRequest routerRequest = new RouterRequest("SocialModule", "GetAppUserId");
        RouterResponse routerResponse = RouterManager.getInstance().requestSync(IxriZaGame.APP_CONTEXT, routerRequest);

        // A missing response returns an empty string without caching, so the next call asks again.
        if(null == routerResponse) {
            return "";
        }
        // String.valueOf turns a null result into the text "null". That text is not empty, so it
        // stays cached until reset.
        APP_USER_ID = String.valueOf(routerResponse.getResult());
        return APP_USER_ID;
    }

    public static List<String> getRTVoiceServerIds() {
        // Only a non-null list counts as a cache hit; a null result leaves the field null, and the
        // next call requests again.
        if (null != mRtVoiceServerIds) return mRtVoiceServerIds;
        RouterRequest routerRequest = new RouterRequest("SocialModule", "GetRTVoiceServerIds");
        RouterResponse routerResponse = RouterManager.getInstance().requestSync(IxriZaGame.APP_CONTEXT, routerRequest);

        if(null == routerResponse) return null;
        // The cast is unchecked, so the elements are not verified to be strings here.
        mRtVoiceServerIds = (List<String>) routerResponse.getResult();
        return mRtVoiceServerIds;
    }

    public static void reset() {
        APP_USER_ID = null;
        mRtVoiceServerIds = null;
    }
}

package com.ixriza.sdk.user.instagram;

import com.ixriza.sdk.base.Global;

/**
 * The Instagram web login behind the login screens' Instagram button. Those screens hide the
 * button and create none. authorize opens the authorization page in InstagramActivity, which hands
 * the code to the listener registered in InsCallBackManager.
 */
public class InstagramApp {
    private static final String AUTHORIZE_URL = "https://api.instagram.com/oauth/authorize/";

    public void authorize() {
        String url = AUTHORIZE_URL + "?client_id=" + InstagramManager.CLIENT_ID
                + "&redirect_uri=" + InstagramManager.CALLBACK_URL + "&response_type=code";
        InstagramManager.getInstance().authorize(Global.getGameActivity(), url);
    }

    /**
     * Drops the listener, so the finished screen is no longer referenced.
     */
    public void clear() {
        InsCallBackManager.getInstance().setListener(null);
    }
}

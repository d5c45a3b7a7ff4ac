/*
 * Picks the base URLs for the voice, avatar, expression and real-time voice services from
 * ServerManager.SERVER_MODE, in a static initializer. The choice is made once, when the class
 * first loads, so the mode must be set before any code touches HttpAddress; a later mode change
 * leaves these URLs as they were.
 */
package com.ixriza.sdk.game.base;

/**
 * 此类用于设置网络接口的地址
 */

public class HttpAddress {

    public static String BASE_VOICE_URL;
    public static String BASE_AVATAR_URL;
    public static String BASE_EXPRESSION_URL;
    public static String BASE_RTVOICE_URL;

    static {

        if (ServerManager.SERVER_MODE == ServerManager.ServerMode.DEBUG) {
            BASE_VOICE_URL = "https://fileupload.vendor.example/";
            BASE_AVATAR_URL = "http://10.0.0.52:8103/";
            BASE_EXPRESSION_URL = "http://203.0.113.234:9794/";
            BASE_RTVOICE_URL = "http://10.0.0.59:9093/";
        } else if (ServerManager.SERVER_MODE == ServerManager.ServerMode.BETA) {
            BASE_VOICE_URL = "https://fileuploadbeta.vendor.example/";
            BASE_AVATAR_URL = "http://avatarapibeta.apps-beta.example/";
            BASE_EXPRESSION_URL = "http://expapibeta.apps-beta.example/";
            BASE_RTVOICE_URL = "http://rtvoiceapibeta.apps-beta.example/";
        } else {
            BASE_VOICE_URL = "https://fileupload.vendor.example/";
            BASE_AVATAR_URL = "http://avatarapi.apps.example/";
            BASE_EXPRESSION_URL = "http://expapi.apps.example/";
            BASE_RTVOICE_URL = "http://rtvoiceapi.apps.example/";
        }
    }
}

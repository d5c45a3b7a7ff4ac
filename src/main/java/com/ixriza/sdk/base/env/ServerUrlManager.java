/*
 * Picks every SDK base address and a package name once, in a static initializer, from
 * EnvironmentManager.SERVER_MODE: DEBUG and BETA get their own sets and any other value, null
 * included, gets the release set. Because the block runs when the class is first used, the server
 * mode has to be set before then; changing it later leaves these fields unchanged. The fields stay
 * public and writable afterwards.
 */
package com.ixriza.sdk.base.env;

/**
 * 用于管理sdk中服务器地址
 */

public class ServerUrlManager {
    public static String BASE_FORM_URL;
    public static String BASE_AD_URL;
    public static String BASE_AVATAR_URL;
    public static String BASE_GAME_SUPPORT_URL;
    public static String BASE_PAY_URL;
    public static String BASE_PAY_WEB_URL;
    public static String BASE_PUSH_URL;
    public static String BASE_REPORT_URL;
    public static String BASE_SOCIAL_URL;
    public static String BASE_SOCIAL_WEB_URL;
    public static String BASE_SUPPORT_URL;
    public static String BASE_SUPPORT_WEB_URL;
    public static String BASE_UCCENTER_URL;
    public static String HAYYA_PACKAGE_NAME;

    static {
        if (EnvironmentManager.SERVER_MODE == ServerMode.DEBUG) {

            // The DEBUG and BETA branches share this package name and the report, avatar, pay and
            // game support addresses; they differ in the push, ad, social, support, form and user
            // center addresses.
            HAYYA_PACKAGE_NAME = "com.ixriza.gamco.debug";
            BASE_PUSH_URL = "https://apipushdebug.alpha.example/";
            BASE_REPORT_URL = "https://datareporttest.gamma.example/";
            BASE_AD_URL = "https://addebug.alpha.example/";
            BASE_AVATAR_URL = "https://avatarapibeta.beta.example/";
            BASE_SOCIAL_URL = "https://apicosdkdebug.gamma.example/";
            BASE_SUPPORT_URL = "https://apicssdkdebug.gamma.example/";
            // The form base ends in a query mark, so callers append parameters directly.
            BASE_FORM_URL = "https://formdebug.gamma.example/form?";
            BASE_UCCENTER_URL = "https://apiucdebug.alpha.example/";
            // The pay web address is a full page path, unlike the pay API base below, which ends
            // at the root path.
            BASE_PAY_WEB_URL = "https://rechargetest.gamma.example/pay/payment/recharge";
            BASE_PAY_URL = "https://rechargetest.gamma.example/";

            // The web bases carry no trailing slash, while the API bases above end with one, so
            // paths joined to them need their own leading slash.
            BASE_SOCIAL_WEB_URL = "https://apicosdkdebug.gamma.example";
            BASE_SUPPORT_WEB_URL = "https://apicssdkdebug.gamma.example";

            BASE_GAME_SUPPORT_URL = "https://eventtest.gamma.example/";

        } else if (EnvironmentManager.SERVER_MODE == ServerMode.BETA) {

            HAYYA_PACKAGE_NAME = "com.ixriza.gamco.debug";
            BASE_PUSH_URL = "https://apipushbeta.alpha.example/";
            BASE_REPORT_URL = "https://datareporttest.gamma.example/";
            BASE_AD_URL = "https://adbeta.alpha.example/";
            BASE_AVATAR_URL = "https://avatarapibeta.beta.example/";
            BASE_SOCIAL_URL = "https://apicosdkbeta.gamma.example/";
            BASE_SUPPORT_URL = "https://apicssdkbeta.gamma.example/";
            BASE_FORM_URL = "https://formbeta.gamma.example/form?";
            BASE_UCCENTER_URL = "https://apiucbeta.alpha.example/";
            BASE_PAY_WEB_URL = "https://rechargetest.gamma.example/pay/payment/recharge";
            BASE_PAY_URL = "https://rechargetest.gamma.example/";

            BASE_SOCIAL_WEB_URL = "https://apicosdkbeta.gamma.example";
            BASE_SUPPORT_WEB_URL = "https://apicssdkbeta.gamma.example";

            BASE_GAME_SUPPORT_URL = "https://eventtest.gamma.example/";
            
        } else {
            HAYYA_PACKAGE_NAME = "com.ixriza.gamco";
            BASE_PUSH_URL = "https://api.push.alpha.example/";
            BASE_REPORT_URL = "https://datareport.gamma.example/";
            BASE_AD_URL = "https://ad.alpha.example/";
            BASE_AVATAR_URL = "https://avatarapi.alpha.example/";
            BASE_SOCIAL_URL = "https://apicosdk.gamma.example/";
            // Only the release support base carries an extra path segment; the other branches end
            // at the root.
            BASE_SUPPORT_URL = "https://apicssdk.gamma.example/v2/";
            BASE_FORM_URL = "https://forms.alpha.example/form?";
            BASE_UCCENTER_URL = "https://apiuc.alpha.example/";
            BASE_PAY_WEB_URL = "https://pay.gamma.example/pay/payment/recharge";
            BASE_PAY_URL = "https://pay.gamma.example/";

            BASE_SOCIAL_WEB_URL = "https://apicosdk.gamma.example";
            BASE_SUPPORT_WEB_URL = "https://apicssdk.gamma.example";

            BASE_GAME_SUPPORT_URL = "https://eventnotice.gamma.example";
            
        }
    }
}

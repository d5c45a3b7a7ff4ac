/*
 * Maps a SharePlatform to that platform's singleton share class. It returns null for a null
 * platform or for any value not matched below, so callers must check the result.
 */
package com.ixriza.sdk.user.share.api;

import com.ixriza.sdk.user.share.SharePlatform;

public class ShareApiFactory {

    public static IShareApi get(SharePlatform sp) {

        IShareApi shareApi = null;

        if (null != sp) {

            // Each branch returns the same instance every time, so shares on one platform share
            // that instance's state.
            if (sp == SharePlatform.FACEBOOK) {
                shareApi = FacebookShareApi.getInstance();
            } else if (sp == SharePlatform.INSTAGRAM) {
                shareApi = InstagramApi.getInstance();
            } else if (sp == SharePlatform.TWITTER) {
                shareApi = TwitterApi.getInstance();
            } else if (sp == SharePlatform.WHATSAPP) {
                shareApi = WhatsAppApi.getInstance();
            } else if (sp == SharePlatform.WECHATFRIENS) {
                shareApi = WeChatFrendsApi.getInstance();
            } else if (sp == SharePlatform.WECHATCIRCLES) {
                shareApi = WeChatCirclesApi.getInstance();
            }
        }
        return shareApi;
    }
}

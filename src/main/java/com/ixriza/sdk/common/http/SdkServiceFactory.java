/*
 * Hands out the social and support API interfaces, each bound to its own base URL from
 * ServerUrlManager, through the shared ServiceFactory instance.
 */
package com.ixriza.sdk.common.http;

import com.ixriza.sdk.base.env.ServerUrlManager;
import com.ixriza.sdk.common.http.apiservice.SocialApiService;
import com.ixriza.sdk.common.http.apiservice.SupportApiService;
import com.ixriza.sdk.http.factory.ServiceFactory;

public class SdkServiceFactory {

    /**
     * Every call goes back to ServiceFactory.getInstance(), so callers hold no service state here.
     */
    public static SocialApiService getSocialApiService() {
        return ServiceFactory.getInstance().getService(ServerUrlManager.BASE_SOCIAL_URL, SocialApiService.class);
    }

    public static SupportApiService getSupportApiService() {
        return ServiceFactory.getInstance().getService(ServerUrlManager.BASE_SUPPORT_URL, SupportApiService.class);
    }
}

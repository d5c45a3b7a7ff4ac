/*
 * Supplies the user API client: each call asks the shared ServiceFactory for a UserApiService
 * bound to the user-center base URL.
 */
package com.ixriza.sdk.user.http;

import com.ixriza.sdk.base.env.ServerUrlManager;
import com.ixriza.sdk.http.factory.ServiceFactory;

/**
 * 获取ApiService
 */

public class UserServiceFactory {

    public static UserApiService getUserApiService() {
        return ServiceFactory.getInstance().getService(ServerUrlManager.BASE_UCCENTER_URL, UserApiService.class);
    }
}

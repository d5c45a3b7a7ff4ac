/*
 * Hands out Retrofit services from ServiceFactory, one for user account calls and one for
 * security-password calls, both bound to the same user center base URL.
 */
package com.ixriza.sdk.user.base.http;

import com.ixriza.sdk.base.env.ServerUrlManager;
import com.ixriza.sdk.http.factory.ServiceFactory;
import com.ixriza.sdk.user.base.securitypwd.http.SecurityPwdApiService;

public class BaseUserApiServiceFactory {
    public static BaseUserApiService getUserApiService() {
        return ServiceFactory.getInstance().getService(ServerUrlManager.BASE_UCCENTER_URL, BaseUserApiService.class);
    }

    public static SecurityPwdApiService getSecurityPwdApiService() {
        return ServiceFactory.getInstance().getService(ServerUrlManager.BASE_UCCENTER_URL, SecurityPwdApiService.class);
    }
}

/*
 * Builds the Retrofit clients for the user and security-password APIs, both against
 * ServerUrlManager.BASE_UCCENTER_URL, by asking the shared ServiceFactory for an implementation of
 * each interface.
 */
package com.ixriza.sdk.user.main.http;

import com.ixriza.sdk.base.env.ServerUrlManager;
import com.ixriza.sdk.http.factory.ServiceFactory;
import com.ixriza.sdk.user.securitypwd.http.SecurityPwdApiService;

public class UserServiceFactory {

    public static UserApiService getUserApiService(){
        return ServiceFactory.getInstance().getService(ServerUrlManager.BASE_UCCENTER_URL, UserApiService.class);
    }

    public static SecurityPwdApiService getSecurityPwdApiService() {
        return ServiceFactory.getInstance().getService(ServerUrlManager.BASE_UCCENTER_URL, SecurityPwdApiService.class);
    }

}

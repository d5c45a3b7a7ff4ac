/*
 * Supplies the settings API service from ServiceFactory, bound to the support base URL that the
 * endpoint paths are relative to.
 */
package com.ixriza.sdk.base.syssettings.http;

import com.ixriza.sdk.base.env.ServerUrlManager;
import com.ixriza.sdk.http.factory.ServiceFactory;

public class SysSettingsApiServiceFactory {

    public static SysSettingsApiService getApiService() {
        return ServiceFactory.getInstance().getService(ServerUrlManager.BASE_SUPPORT_URL,SysSettingsApiService.class);
    }
}

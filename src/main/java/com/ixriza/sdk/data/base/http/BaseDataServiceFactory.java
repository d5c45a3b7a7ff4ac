/*
 * Hands out Retrofit proxies for the two reporting interfaces from the shared ServiceFactory. The
 * ad interface is bound to ServerUrlManager.BASE_AD_URL and the business-data interface to
 * BASE_REPORT_URL.
 */
package com.ixriza.sdk.data.base.http;

import com.ixriza.sdk.base.env.ServerUrlManager;
import com.ixriza.sdk.http.factory.ServiceFactory;

public class BaseDataServiceFactory {

    public static BaseAdvertisingApiService getAdvertisingApiService() {
        return ServiceFactory.getInstance().getService(ServerUrlManager.BASE_AD_URL, BaseAdvertisingApiService.class);
    }

    public static BaseBusinessDataApiService getDataApiService() {
        return ServiceFactory.getInstance().getService(ServerUrlManager.BASE_REPORT_URL,BaseBusinessDataApiService.class);
    }
}

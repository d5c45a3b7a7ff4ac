/*
 * Returns Retrofit services from the shared ServiceFactory and picks the base URL per interface:
 * ad reports go to BASE_AD_URL and event reports to BASE_REPORT_URL.
 */
package com.ixriza.sdk.data.base.http;

import com.ixriza.sdk.base.env.ServerUrlManager;
import com.ixriza.sdk.http.factory.ServiceFactory;

public class DataServiceFactory {

    public static AdvertisingApiService getAdvertisingApiService() {
        return ServiceFactory.getInstance().getService(
                ServerUrlManager.BASE_AD_URL,
                AdvertisingApiService.class);
    }

    public static DataApiService getDataApiService() {
        return ServiceFactory.getInstance().getService(
                ServerUrlManager.BASE_REPORT_URL,
                DataApiService.class);
    }

}

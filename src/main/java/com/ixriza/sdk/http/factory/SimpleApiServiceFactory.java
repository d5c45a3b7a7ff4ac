/*
 * Returns the cached SimpleApiService. An absolute URL passed to its @Url methods replaces the
 * base URL given here.
 */
package com.ixriza.sdk.http.factory;

import com.ixriza.sdk.http.SimpleApiService;

public class SimpleApiServiceFactory {

    public static SimpleApiService getSimpleApiService() {
        return ServiceFactory.getInstance()
                .getService("https://www.baidu.com", SimpleApiService.class);
    }
}

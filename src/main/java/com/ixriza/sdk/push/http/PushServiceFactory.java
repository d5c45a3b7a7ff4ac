/*
 * Supplies the PushApiService bound to the push base URL, obtained from ServiceFactory on each
 * call.
 */
package com.ixriza.sdk.push.http;

import com.ixriza.sdk.base.env.ServerUrlManager;
import com.ixriza.sdk.http.factory.ServiceFactory;

public class PushServiceFactory {

    public static PushApiService getPushApiService() {
        return ServiceFactory.getInstance().getService(ServerUrlManager.BASE_PUSH_URL, PushApiService.class);
    }
}

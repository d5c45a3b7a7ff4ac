/*
 * Receives Firebase token-refresh callbacks and forwards each one to the shared FireBasePush
 * singleton, which refreshes its token.
 */
package com.ixriza.push.firebase;

import com.google.firebase.iid.FirebaseInstanceIdService;
import com.ixriza.sdk.base.utils.LogUtil;

public class InstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        LogUtil.d("onTokenRefresh");
        FireBasePush.getInstance().refreshToken();
    }
}

/*
 * For a non-empty userId, fetches the token from PushManager asynchronously, then passes userId
 * and token to HttpHelper.registerDevice inside the callback; an empty userId returns at once.
 */
package com.ixriza.sdk.push.common;

import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.push.PushManager;
import com.ixriza.sdk.push.TokenCallback;
import com.ixriza.sdk.push.http.HttpHelper;
import com.ixriza.sdk.utils.StringUtil;

public class PushRegister {

    public static void registerToken(final String userId) {
        if (StringUtil.isEmpty(userId)) {
            return;
        }
        PushManager.getInstance().getToken(new TokenCallback() {
            @Override
            public void onCall(String token) {
                LogUtil.d("registerToken userId:" + userId + " token:" + token);
                HttpHelper.registerDevice(userId, token);
            }
        });
    }
}

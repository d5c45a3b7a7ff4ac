/*
 * Fetches the settings avatar prefix with a synchronous router request to SocialModule's
 * GetSettingsAvatarPrefix action, and casts the result to String.
 */
package com.ixriza.sdk.avatar.common;

import com.ixriza.sdk.http.HttpGlobal;
import com.ixriza.sdk.router.RouterManager;
import com.ixriza.sdk.router.RouterRequest;

public class SettingsAvatarPrefixGetter {

    public static String getSettingsAvatarPrefix() {
        RouterRequest request = new RouterRequest("SocialModule", "GetSettingsAvatarPrefix");

        return (String) RouterManager.getInstance().requestSync(HttpGlobal.getAppContext(), request).getResult();
    }
}

/*
 * Router action that returns the avatar prefix from cached settings, reading and parsing them on
 * each invoke.
 */
package com.ixriza.sdk.base.syssettings.provider;

import android.content.Context;

import com.ixriza.sdk.base.syssettings.SysSettingsManager;
import com.ixriza.sdk.base.syssettings.SysSettingsWrapper;
import com.ixriza.sdk.router.RouterAction;
import com.ixriza.sdk.router.RouterRequest;
import com.ixriza.sdk.router.RouterResponse;

public class GetSettingsAvatarPrefix implements RouterAction<String> {

    @Override
    public RouterResponse<String> invoke(Context context, RouterRequest request) {
        SysSettingsWrapper wrapper = SysSettingsManager.getInstance().loadSettings();
        // Missing or unparsable settings give an empty string, but settings without an
        // avatarPrefix key give null, so callers may receive either.
        String avatarPrefix = null == wrapper ? "" : wrapper.getAvatarPrefix();
        RouterResponse<String> response = new RouterResponse<>();
        response.setResult(avatarPrefix);
        return response;
    }

    @Override
    public String getName() {
        return "GetSettingsAvatarPrefix";
    }

}

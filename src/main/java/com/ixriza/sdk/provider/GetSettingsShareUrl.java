/*
 * Router action that returns the share URL from the currently loaded game settings, reading
 * ConfigManager on each call and ignoring the request.
 */
package com.ixriza.sdk.provider;

import android.content.Context;

import com.ixriza.sdk.config.ConfigManager;
import com.ixriza.sdk.config.model.GameSettingsWrapper;
import com.ixriza.sdk.router.RouterAction;
import com.ixriza.sdk.router.RouterRequest;
import com.ixriza.sdk.router.RouterResponse;

public class GetSettingsShareUrl implements RouterAction<String> {
    @Override
    public RouterResponse<String> invoke(Context context, RouterRequest request) {
        GameSettingsWrapper.Settings settings = ConfigManager.getSettings();
        RouterResponse<String> response = new RouterResponse<>();
        // When no settings are loaded the result is an empty string rather than null; loaded
        // settings pass on whatever getShareUrl holds.
        response.setResult(settings == null ? "" : settings.getShareUrl());
        return response;
    }

    @Override
    public String getName() {
        return "GetSettingsShareUrl";
    }
}

/*
 * Router action that returns the cached rtvoice server id list, reading and parsing the stored
 * settings on each invoke.
 */
package com.ixriza.sdk.base.syssettings.provider;

import android.content.Context;

import com.ixriza.sdk.base.syssettings.SysSettingsManager;
import com.ixriza.sdk.base.syssettings.SysSettingsWrapper;
import com.ixriza.sdk.router.RouterAction;
import com.ixriza.sdk.router.RouterRequest;
import com.ixriza.sdk.router.RouterResponse;

import java.util.List;

public class GetRTVoiceServerIds implements RouterAction<List<String>> {

    @Override
    public RouterResponse<List<String>> invoke(Context context, RouterRequest request) {
        SysSettingsWrapper wrapper = SysSettingsManager.getInstance().loadSettings();
        // Null when no settings are cached or they fail to parse, and also when the settings carry
        // no list. The "all" tag is passed through unchecked.
        List<String> serverIds = null == wrapper ? null : wrapper.getRtvoiceServerIds();
        RouterResponse<List<String>> response = new RouterResponse<>();
        response.setResult(serverIds);
        return response;
    }

    @Override
    public String getName() {
        return "GetRTVoiceServerIds";
    }

}

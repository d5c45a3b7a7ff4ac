/*
 * Handles the app-created broadcast by initializing configuration through ConfigUtil with the
 * receiving context, each time the broadcast arrives.
 */
package com.ixriza.sdk.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixriza.sdk.base.utils.ConfigUtil;

/**
 * Broadcast received when APP was created.
 *
 */
public class AppCreateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConfigUtil.initConfig(context);
    }

}

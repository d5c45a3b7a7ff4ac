/*
 * Broadcast receiver that creates the shared EventReceiver when the "ixriza.app.create" action
 * arrives, which registers it on the EventBus; other actions are ignored.
 */
package com.ixriza.sdk.game.base.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixriza.sdk.game.base.EventReceiver;

public class AppCreateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if ("ixriza.app.create".equals(action)) {
            EventReceiver.getInstance();
        }
    }
}

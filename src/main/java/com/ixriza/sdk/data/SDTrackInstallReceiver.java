/*
 * Forwards each broadcast it receives, with the same context and intent, to a newly created Adjust
 * AdjustReferrerReceiver. Nothing is filtered here; the broadcasts that arrive are decided where
 * this receiver is registered.
 */
package com.ixriza.sdk.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.adjust.sdk.AdjustReferrerReceiver;

public class SDTrackInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A fresh Adjust receiver is made for every broadcast and none is kept between calls.
        AdjustReferrerReceiver receiver = new AdjustReferrerReceiver();
        receiver.onReceive(context, intent);
    }
}

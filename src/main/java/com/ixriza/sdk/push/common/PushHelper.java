package com.ixriza.sdk.push.common;

import android.app.Activity;
import android.content.Intent;

import com.ixriza.sdk.push.notification.NotificationFactory;

public class PushHelper {

    /**
     * Removes the push payload from the activity's intent, so that one tap is cached only once.
     */
    public static void resetIntent(Activity activity) {
        Intent intent = activity == null ? null : activity.getIntent();
        if (intent != null) {
            intent.removeExtra(NotificationFactory.KEY_PUSH_INFO);
        }
    }
}

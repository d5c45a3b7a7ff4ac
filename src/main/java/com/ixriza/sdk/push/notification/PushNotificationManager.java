/*
 * Builds a notification through NotificationFactory, returns quietly if that gives null, and posts
 * it under PushData's notify id, so a later push with the same id replaces the earlier one.
 */
package com.ixriza.sdk.push.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.push.R;
import com.ixriza.sdk.push.bean.PushData;

public class PushNotificationManager {

    public static void show(PushData data) {
        Notification notification = NotificationFactory.create(data);
        if (notification == null) {
            return;
        }
        Context context = Global.getAppContext();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8.0 on, a notification needs a registered channel. The channel is created
        // on every show, using the same id as the factory, and creating an existing channel again
        // keeps it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channel_id = Global.getAppContext().getString(R.string.sdk_push_notification_channel_id);
            String name = context.getString(R.string.sdk_push_notification_channel_name);
            NotificationChannel channel = new NotificationChannel(channel_id, name, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(data.getNotifyId(), notification);
    }
}

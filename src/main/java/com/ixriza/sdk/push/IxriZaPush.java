/*
 * Static entry point for the push module. initPush creates the notification channel on Android 8.0
 * and above, stores the push channel in PushManager, subscribes an EventReceiver and registers a
 * "PushModule" router provider exposing GetToken. registerPush delegates to PushManager and does
 * nothing until initPush has set a channel; checkPushMessage caches push data from a launching
 * intent.
 */
package com.ixriza.sdk.push;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.push.provider.GetToken;
import com.ixriza.sdk.router.RouterManager;
import com.ixriza.sdk.router.RouterProvider;

public class IxriZaPush {

    public static void initPush(PushInterface push){
        // Notification channels exist only from API 26 (O); below that the step is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Context context = Global.getAppContext();
            String id = context.getString(R.string.sdk_push_notification_channel_id);
            String name = context.getString(R.string.sdk_push_notification_channel_name);
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
            // Creating a channel with an existing id does not add a second one.
            manager.createNotificationChannel(channel);
        }
        PushManager.getInstance().init(push);
        registerEvent();
        initRouter();
    }

    public static void registerPush(String... params) {
        PushManager.getInstance().register(params);
    }

    public static void checkPushMessage(Intent intent, Activity activity)
    {
        PushManager.getInstance().checkMessage(intent, activity);
    }

    private static void registerEvent() {
        // Each call creates and subscribes a new receiver, so calling initPush twice delivers
        // every event twice.
        new EventReceiver();
    }

    private static void initRouter() {
        RouterProvider provider = new RouterProvider("PushModule");
        provider.addAction(new GetToken());
        RouterManager.getInstance().registerProvider(provider);
    }
}

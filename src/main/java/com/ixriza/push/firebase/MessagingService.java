/*
 * Turns incoming Firebase data messages into notifications, but only while the app is in the
 * background; in the foreground the message is logged and dropped. Only the "u" and "title"
 * entries of the data map are copied into a new PushData, which is then handed to
 * PushNotificationManager.show.
 */
package com.ixriza.push.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.push.bean.PushData;
import com.ixriza.sdk.push.notification.PushNotificationManager;

import java.util.Map;

public class MessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogUtil.e("onMessageReceived:" + remoteMessage);
        //only when app is in background
        if (!Global.IsBackground()) {
            return;
        }
        Map<String, String> params = remoteMessage.getData();
        if (params == null) {
            return;
        }
        PushData pushData = new PushData();
        if (params.containsKey("u")) {
            pushData.setU(params.get("u"));
        }
        if (params.containsKey("title")) {
            pushData.setTitle(params.get("title"));
        }
        PushNotificationManager.show(pushData);
    }
}

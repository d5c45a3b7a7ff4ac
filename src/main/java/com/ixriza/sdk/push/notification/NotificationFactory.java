/*
 * Turns a PushData into a ready Notification, or returns null when data or the app context is
 * missing. It sets the ticker, icon and channel id, and attaches a tap intent that relaunches the
 * app with the PushInfo as JSON. It then loads the push image and fills either the standard fields
 * or a custom RemoteViews layout, as isSpecialMode decides. PushNotificationManager posts the
 * result.
 */
package com.ixriza.sdk.push.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.utils.DateUtil;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.base.utils.ResourceUtil;
import com.ixriza.sdk.imageloader.IxriZaImageLoader;
import com.ixriza.sdk.push.R;
import com.ixriza.sdk.push.bean.PushData;
import com.ixriza.sdk.push.bean.PushInfo;
import com.ixriza.sdk.utils.HuaWeiUtil;
import com.ixriza.sdk.utils.LeEcoUtil;
import com.ixriza.sdk.utils.PackageUtil;
import com.ixriza.sdk.utils.StringUtil;

import java.util.Locale;

public class NotificationFactory {

    private static String DEFAULT_PW_IMAGE_NAME = "pw_notification";

    /**
     * The extra key under which the tap intent carries the Gson-serialised PushInfo; the launched
     * activity has to read the same key.
     */
    public static String KEY_PUSH_INFO = "key_push_info";

    public static Notification create(PushData data) {
        Context context = Global.getAppContext();
        if (data == null || context == null) {
            return null;
        }
        PushInfo pushInfo = data.getPushInfo();
        // The title is used as the notification's body text, both as the ticker and as the
        // content.
        String content = data.getTitle();
        String packageName = context.getPackageName();
        String appName = PackageUtil.getAppName(context, packageName);
        int appIconResource = PackageUtil.getAppIcon(context, packageName);

        String channelId = Global.getAppContext().getString(R.string.sdk_push_notification_channel_id);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setTicker(content);
        // Uses a drawable named pw_notification if the app ships one; an id of zero or less means
        // it was not found, so the app icon is used instead.
        int iconRes = ResourceUtil.getDrawableId(context, DEFAULT_PW_IMAGE_NAME);
        if (iconRes <= 0) {
            iconRes = appIconResource;
        }
        builder.setSmallIcon(iconRes);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);

        Intent intent = PackageUtil.getLaunchIntent(context, packageName);
        // Without a PushInfo, the launch intent gets no extra and keeps its own flags.
        if (intent != null && pushInfo != null) {
            Gson gson = new Gson();
            String json = gson.toJson(pushInfo);
            intent.putExtra(KEY_PUSH_INFO, json);
            //launch and clear top
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        LogUtil.d("notifyId:" + data.getNotifyId());
        // The notify id doubles as the request code, so each id gets its own PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces the extras when an id is reused.
        PendingIntent contentIntent = PendingIntent.getActivity(context, data.getNotifyId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);

        Bitmap btm = null;
        if (pushInfo != null && !StringUtil.isEmpty(pushInfo.getPushImage())) {
            try {
                // The download is synchronous, so create() waits for it; any exception is printed
                // and treated as no image.
                btm = (Bitmap) IxriZaImageLoader.getInstance(context).downloadWithSync(IxriZaImageLoader.IMAGE_REQUEST_TYPE_BITMAP, context, pushInfo.getPushImage());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Falls back to the decoded app icon, which can still be null, hence the null checks
        // below.
        if (btm == null) {
            btm = BitmapFactory.decodeResource(context.getResources(), appIconResource);
        }

        // EMUI and LeEco devices get the standard title, text and large icon instead of the custom
        // layout.
        if (isSpecialMode()) {
            builder.setContentTitle(appName);
            builder.setContentText(content);
            if (btm != null) {
                builder.setLargeIcon(btm);
            }
        } else {
            RemoteViews remoteViews = new RemoteViews(packageName, R.layout.ixriza_push_notification);
            remoteViews.setTextViewText(R.id.tv_time, DateUtil.getDateStr(System.currentTimeMillis(), "MM/dd HH:mm", Locale.getDefault()));
            remoteViews.setTextViewText(R.id.tv_app_name, appName);
            remoteViews.setTextViewText(R.id.tv_content, content);
            if (btm != null) {
                remoteViews.setImageViewBitmap(R.id.iv_icon, btm);
            } else {
                remoteViews.setImageViewResource(R.id.iv_icon, appIconResource);
            }
            builder.setContent(remoteViews);
        }

        return builder.build();
    }

    /**
     * True when HuaWeiUtil reports EMUI or LeEcoUtil reports LeEco.
     */
    private static boolean isSpecialMode() {
        if (HuaWeiUtil.isEmui() || LeEcoUtil.isLeEco()) {
            return true;
        }

        return false;
    }
}

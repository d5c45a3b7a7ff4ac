package com.ixriza.sdk.avatar;

import android.content.Context;
import android.text.TextUtils;

import com.ixriza.sdk.avatar.main.AvatarImpl;
import com.ixriza.sdk.avatar.main.AvatarPageManager;
import com.ixriza.sdk.router.RouterManager;
import com.ixriza.sdk.router.RouterProvider;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IxriZaAvatar {


    /**
     * Each call registers a further EventReceiver and a further router provider.
     */
    public static void initAvatar() {
        registerEventReceiver();
        initRouter();
    }

    private static void registerEventReceiver() {
        new EventReceiver();
    }

    /**
     * jump the index page of the Avatar function
     * @param context the context which start the Activity
     * @param selectAvatarCallBack the select avatar callback
     */
    public static void selectAvatar(Context context, SelectAvatarCallBack selectAvatarCallBack) {
        AvatarPageManager.getInstance().selectAvatar(context, selectAvatarCallBack);
    }

    /**
     * download avatar by avatar url
     * @param imgUrl the avatar url
     * @param callBack the download callback
     */
    public static void download(String imgUrl, DownloadAvatarCallBack callBack) {
        AvatarImpl.getInstance().download(imgUrl, callBack);
    }

    /**
     * download the original avatar, removing the size part ("WxH_") from the url if present
     * @param imgUrl the avatar url
     * @param callBack the download callback
     */
    public static void downloadOriginalAvatar(String imgUrl, DownloadAvatarCallBack callBack) {
        String originalImageUrl = convertOriginalAvatarURL(imgUrl);
        download(!TextUtils.isEmpty(originalImageUrl) ? originalImageUrl : imgUrl, callBack);
    }

    private static String convertOriginalAvatarURL(String url) {
        if (!TextUtils.isEmpty(url)) {
            Pattern pattern = Pattern.compile("\\d+x\\d+_");
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                int indexStart = matcher.start();
                int indexEnd = matcher.end();
                if (indexStart > 0 && indexEnd > 0 && indexEnd <= url.length()) {
                    return url.substring(0, indexStart) + url.substring(indexEnd, url.length());
                }
            }
        }
        return null;
    }

    /**
     * report the url which is downloaded successfully
     * @param url the url which is downloaded successfully
     */
    public static void report(String url) {
        AvatarImpl.getInstance().report(url);
    }

    /**
     * Results arrive through UpdateColdTimeCallback, which carries a url string.
     */
    public static void getLastTime(UpdateColdTimeCallback callback) {
        AvatarImpl.getInstance().updateColdDownTime(callback);
    }

    public static void updateColdDownTime() {
        AvatarImpl.getInstance().updateColdDownTime();
    }

    private static void initRouter() {
        RouterProvider provider = new RouterProvider("AvatarModule");
        provider.addAction(new GetAvatarPrefix());
        RouterManager.getInstance().registerProvider(provider);
    }

    public interface UpdateColdTimeCallback {
        public void updateColdDownTime(String url);
    }
}

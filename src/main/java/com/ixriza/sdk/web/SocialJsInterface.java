/*
 * Connects a WebView page to native SDK features. The page calls request with a method name and a
 * JSON string; the call is parsed into a JsRequestDataWrapper and run on a worker pool, where
 * onReceiveJsRequest picks a handler by name. Handlers put their result into the wrapper and call
 * response, which posts JSON to the page's nativeOnResponse function on the main thread. Choosing
 * an image spans two calls: chooseImage stores the pending request and opens a chooser, and
 * onActivityResult later resumes it. Paths of images saved or picked here go into mImagePaths, and
 * uploadImage accepts only those paths.
 */
package com.ixriza.sdk.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixriza.sdk.R;
import com.ixriza.sdk.SDKLinkUtil;
import com.ixriza.sdk.appuser.AppUserManager;
import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.env.EnvironmentManager;
import com.ixriza.sdk.base.env.SDKVersion;
import com.ixriza.sdk.base.game.GameAction;
import com.ixriza.sdk.base.ids.OriginalIdManager;
import com.ixriza.sdk.base.ids.SDKDeviceIdManager;
import com.ixriza.sdk.base.permission.PermissionManager;
import com.ixriza.sdk.base.provider.DataProvider;
import com.ixriza.sdk.base.provider.UserProvider;
import com.ixriza.sdk.base.rx.SimpleObservable;
import com.ixriza.sdk.base.syssettings.SysSettingsManager;
import com.ixriza.sdk.base.utils.BitmapUtil;
import com.ixriza.sdk.base.utils.DeviceUtil;
import com.ixriza.sdk.base.utils.GsonUtil;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.common.util.MediaUtil;
import com.ixriza.sdk.config.ConfigManager;
import com.ixriza.sdk.cs.SupportManager;
import com.ixriza.sdk.event.DeviceInfo;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.ixriza.sdk.permission.PermissionListener;
import com.ixriza.sdk.support.game.GameCallbackManager;
import com.ixriza.sdk.user.base.share.InnerShareCallback;
import com.ixriza.sdk.user.base.share.IxriZaShare;
import com.ixriza.sdk.user.base.share.ShareManager;
import com.ixriza.sdk.user.base.share.bean.ShareInfo;
import com.ixriza.sdk.user.base.util.PictureUtil;
import com.ixriza.sdk.utils.ImageUtil;
import com.ixriza.sdk.utils.PackageUtil;
import com.ixriza.sdk.utils.TelephoneUtil;
import com.ixriza.sdk.utils.ToastUtil;
import com.ixriza.sdk.web.model.ChooseWrapper;
import com.ixriza.sdk.web.model.ImageWrapper;
import com.ixriza.sdk.web.model.JsRequestDataWrapper;
import com.ixriza.sdk.web.model.LinkWrapper;
import com.ixriza.sdk.web.model.LocalStorageWrapper;
import com.ixriza.sdk.web.model.PackageWrapper;
import com.ixriza.sdk.web.model.PermissionWrapper;
import com.ixriza.sdk.web.model.ShareWrapper;
import com.ixriza.sdk.web.model.UploadWrapper;
import com.ixriza.sdk.web.upload.WebUploadFileUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class SocialJsInterface extends JsInterface {

    /**
     * Name of the page-side function that receives every reply, whatever method was called. It is
     * a mutable static, so one assignment changes it for every instance.
     */
    private static String RESPONSE_JS_FUNCTION = "nativeOnResponse";
    /**
     * Created on the first request with WebConstants.MAX_EXECUTE_THREAD_COUNT threads, and shut
     * down in unbind.
     */
    private ExecutorService mExecutorService;
    /**
     * Request waiting for a chooser result. It is set together with mChooseWrapper and cleared
     * with it by clearChoose, so at most one choice is pending; a second chooseImage replaces the
     * first.
     */
    private JsRequestDataWrapper mChooseJsRequestDataWrapper;
    private ChooseWrapper mChooseWrapper;
    /**
     * Sent back to the page by getNativeInfo; it stays false unless the second constructor sets
     * it.
     */
    private boolean isPreload = false;
    /** Local images this page was handed (picked or saved); only these are served or uploaded. */
    private final Set<String> mImagePaths = Collections.synchronizedSet(new HashSet<String>());

    public SocialJsInterface() {

    }

    public SocialJsInterface(boolean isPreload) {
        this.isPreload = isPreload;
    }

    /**
     * shutdownNow also interrupts handlers that are running and drops those still queued, so
     * requests in flight at that moment may get no reply.
     */
    @Override
    public void unbind() {
        super.unbind();
        try {
            if (mExecutorService != null) {
                mExecutorService.shutdownNow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one reply to the page. Nothing is sent when the bridge is no longer bound, and a null
     * wrapper sends "{}". The hop to the main thread exists because WebView methods must be called
     * on the UI thread, and mWebView is checked again there because it is read only after the hop.
     */
    public void response(JsRequestDataWrapper requestData) {
        if (!hasBind()) {
            return;
        }
        String json = "{}";
        if (requestData != null) {
            // Params are cleared on the caller's own wrapper before serializing, so the reply
            // carries the request's other fields and rspData but not the page's input. After this
            // call getParams no longer returns the input.
            requestData.setParams(null);
            json = requestData.toJson();
        }
        final String response = json;
        SimpleObservable.runOnMainThread().subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (mWebView != null) {
                    mWebView.runJs(RESPONSE_JS_FUNCTION, response);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Wraps a single value as the reply and replaces any rspData set earlier. For example, key
     * "result" with true gives rspData {"result": true}. A null wrapper is ignored.
     */
    public void response(JsRequestDataWrapper requestData, String key, Object data) {
        if (requestData == null) {
            return;
        }

        Map<String, Object> responseData = new HashMap<>();
        responseData.put(key, data);
        requestData.setRspData(responseData);
        response(requestData);
    }

    private void responseBooleanResult(JsRequestDataWrapper requestData, boolean result) {
        response(requestData, "result", result);
    }

    /**
     * The WebView calls this on its own background thread, not the UI thread; the work moves to
     * the pool so each call returns at once. An empty method name or JSON that does not parse is
     * dropped with no reply, because there is no wrapper to answer with.
     */
    @JavascriptInterface
    public void request(final String method, String jsonString) {
        if (TextUtils.isEmpty(method)) {
            return;
        }

        final JsRequestDataWrapper requestData = JsRequestDataWrapper.fromJson(jsonString);
        if (requestData == null) {
            return;
        }

        // The pool is created on first use, so no threads exist until the page makes a request.
        if (mExecutorService == null) {
            mExecutorService = Executors.newFixedThreadPool(WebConstants.MAX_EXECUTE_THREAD_COUNT);
        }

        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                onReceiveJsRequest(method, requestData);
            }
        });
    }

    /**
     * Runs on a pool thread. Unknown names get {"error": "interface not exist"}. Some branches
     * never reply: closePage, openLink, openGooglePlayLink, openGameMall, openEventCenter,
     * localStorageSetItem, localStorageRemoveItem and log. share, logWebview and doGameAction post
     * their UI work to the main thread themselves.
     */
    protected void onReceiveJsRequest(String method, JsRequestDataWrapper requestData) {
        switch (method) {
            case "getUser": {
                getUser(requestData);
            }
            break;
            case "getConfig": {
                getConfig(requestData);
            }
            break;
            case "getSysSettings": {
                getSysSettings(requestData);
            }
            break;
            case "openGooglePlayLink": {
                openGooglePlayLink(requestData);
            }
            break;
            case "isPackageInstalled": {
                isPackageInstalled(requestData);
            }
            break;
            case "getGameInfos": {
                getGameInfos(requestData);
            }
            break;
            case "getGameSettings": {
                getGameSettings(requestData);
            }
            break;
            case "requestPermission": {
                requestPermission(requestData);
            }
            break;
            case "requestSDCardPermission": {
                requestSDCardPermission(requestData);
            }
            break;
            case "requestSharePhotoPermission": {
                requestSharePhotoPermission(requestData);
            }
            break;
            case "requestSendPhotoPermission": {
                requestSendPhotoPermission(requestData);
            }
            break;
            case "saveImage": {
                saveImage(requestData);
            }
            break;
            case "openLink": {
                openLink(requestData);
            }
            break;
            case "chooseImage": {
                chooseImage(requestData);
            }
            break;
            case "closePage": {
                closePage();
            }
            break;
            case "uploadImage": {
                uploadImage(requestData);
            }
            break;
            case "getGamePlayer": {
                getGamePlayer(requestData);
            }
            break;
            case "isShowAid": {
                isShowAid(requestData);
            }
            break;
            case "share": {
                share(requestData);
            }
            break;
            case "getDevice": {
                getDevice(requestData);
            }
            break;
            case "openGameMall": {
                openGameMall();
            }
            break;
            case "openEventCenter": {
                openGameEventCenter();
            }
            break;
            case "localStorageSetItem": {
                setLocalStorageItem(requestData);
            }
            break;
            case "localStorageGetItem": {
                getLocalStorageItem(requestData);
            }
            break;
            case "localStorageRemoveItem": {
                removeLocalStorageItem(requestData);
            }
            break;
            case "log": {
                logWebview(requestData);
            }
            break;
            case "getNativeInfo": {
                getNativeInfo(requestData);
            }
            break;
            default:
                responseErrorInfo(requestData);
                break;
        }
    }

    /**
     * Replies with the current userId and sessionId from UserProvider.
     */
    private void getUser(JsRequestDataWrapper requestData) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserProvider.getUserId());
        map.put("sessionId", UserProvider.getSessionId());
        requestData.setRspData(map);
        response(requestData);
    }

    /**
     * Builds a flat map of SDK, app, game and device identifiers plus language settings;
     * "platform" is the constant "android".
     */
    private void getConfig(JsRequestDataWrapper requestData) {
        Map<String, Object> map = new HashMap<>();
        map.put("clientVersion", SDKVersion.getSdkVersion());
        map.put("originalId", OriginalIdManager.getInstance().getOriginalId());
        map.put("deviceId", SDKDeviceIdManager.getInstance().getDeviceId());
        map.put("gameVersion", IxriZaGame.GAME_VERSION);
        map.put("appId", IxriZaGame.APPID);
        map.put("appKey", IxriZaGame.APPKEY);
        map.put("platform", "android");
        map.put("deviceLang", DeviceUtil.getDeviceLanguage());
        map.put("appLang", Global.getAppLanguage());
        map.put("appName", TelephoneUtil.getApplicationName(Global.getAppContext()));
        map.put("packageName", Global.getAppContext().getPackageName());
        map.put("channel", IxriZaGame.CHANNEL);
        requestData.setRspData(map);
        response(requestData);
    }

    /**
     * The settings JSON is escaped by GsonUtil before it is parsed to a map, and that map is sent
     * as the whole reply.
     */
    private void getSysSettings(JsRequestDataWrapper requestData) {
        String json = SysSettingsManager.getInstance().getSettingsJsonString();
        requestData.setRspData(GsonUtil.parseToMap(GsonUtil.escape(json)));
        response(requestData);
    }

    /**
     * Acts only when params parse into a LinkWrapper with a non-empty link; the page receives no
     * reply in any case.
     */
    private void openGooglePlayLink(JsRequestDataWrapper requestData) {
        if (requestData == null) {
            return;
        }
        String params = requestData.getParams();
        if (TextUtils.isEmpty(params)) {
            return;
        }
        LinkWrapper linkWrapper = GsonUtil.fromJson(requestData.getParams(), LinkWrapper.class);
        if (linkWrapper == null) {
            return;
        }
        String link = linkWrapper.getLink();
        if (!TextUtils.isEmpty(link)) {
            PackageUtil.goToGooglePlayByLink(mActivity, link);
        }
    }

    /**
     * Always replies with {"result": bool}. The result stays false when params do not parse or
     * packageName is empty.
     */
    private void isPackageInstalled(JsRequestDataWrapper requestData) {
        PackageWrapper packageWrapper = GsonUtil.fromJson(requestData.getParams(), PackageWrapper.class);
        boolean result = false;
        if (packageWrapper != null) {
            String packageName = packageWrapper.getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                result = PackageUtil.isPackageInstalled(mActivity, packageName);
            }
        }
        responseBooleanResult(requestData, result);
    }

    /**
     * Replies with the cached game-info JSON, escaped and converted to a map.
     */
    private void getGameInfos(JsRequestDataWrapper requestData) {
        requestData.setRspData(GsonUtil.parseToMap(GsonUtil.escape(ConfigManager.getGameInfosCache())));
        response(requestData);
    }

    /**
     * Sends only the inner "settings" object of the cached JSON. For example,
     * {"settings":{"a":1},"b":2} becomes {"a":1}. If parsing fails or "settings" is missing, the
     * exception is caught, the map stays null, and a reply is still sent with null rspData.
     */
    private void getGameSettings(JsRequestDataWrapper requestData) {
        String json = GsonUtil.escape(ConfigManager.getGameSettingsCache());
        Map<String, Object> map = null;
        try {
            JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
            JsonObject configs = jsonObject.get("settings").getAsJsonObject();
            map = GsonUtil.parseToMap(configs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestData.setRspData(map);
        response(requestData);
    }

    /**
     * Replies false at once when params do not parse or the permission list is empty. Otherwise
     * SPermissionListener sends the reply once the user decides.
     */
    private void requestPermission(JsRequestDataWrapper requestData) {
        PermissionWrapper permissionWrapper = getPermissionWrapper(requestData);
        if (permissionWrapper == null) {
            return;
        }
        if (permissionWrapper.isPermissionsEmpty()) {
            responseBooleanResult(requestData, false);
            return;
        }
        PermissionManager.requestPermission(mActivity, permissionWrapper.getRequestMsg(), permissionWrapper.getDeniedMsg(),
                new SPermissionListener(requestData), permissionWrapper.getPermissions());
    }

    /**
     * Sends the false reply itself before returning null, so callers must simply return on null
     * and not reply again.
     */
    private PermissionWrapper getPermissionWrapper(JsRequestDataWrapper requestData) {
        PermissionWrapper permissionWrapper = GsonUtil.fromJson(requestData.getParams(), PermissionWrapper.class);
        if (permissionWrapper == null) {
            responseBooleanResult(requestData, false);
            return null;
        }
        return permissionWrapper;
    }

    /**
     * Uses the page's own request and denial messages for the storage prompt; the reply comes from
     * SPermissionListener.
     */
    private void requestSDCardPermission(JsRequestDataWrapper requestData) {
        PermissionWrapper permissionWrapper = getPermissionWrapper(requestData);
        if (permissionWrapper == null) {
            return;
        }
        PermissionManager.requestSDCardPermission(mActivity, permissionWrapper.getRequestMsg(), permissionWrapper.getDeniedMsg(),
                new SPermissionListener(requestData));
    }

    /**
     * Takes no params from the page; SPermissionListener turns the grant or denial into the reply.
     */
    private void requestSharePhotoPermission(JsRequestDataWrapper requestData) {
        PermissionManager.requestSharePhotoPermission(mActivity, new SPermissionListener(requestData));
    }

    /**
     * Same pattern as requestSharePhotoPermission, but calls
     * PermissionManager.requestPhotoPermission.
     */
    private void requestSendPhotoPermission(JsRequestDataWrapper requestData) {
        PermissionManager.requestPhotoPermission(mActivity, new SPermissionListener(requestData));
    }

    private Map<String, Object> getImagePathMap(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("path", path);
        map.put("contentPath", "social-web-image://" + path);
        // This side effect is what later lets uploadImage accept the same path, so any code that
        // hands a local image to the page must go through this method.
        mImagePaths.add(path);
        return map;
    }

    /**
     * Exact string match against registered paths, so another spelling of the same file's path
     * does not match.
     */
    public boolean isImagePathGiven(String path) {
        return mImagePaths.contains(path);
    }

    /**
     * Replies false when the uri is missing or blank, permission is denied, the download errors,
     * or it yields an empty path. On success the reply is the path map plus "result": true.
     */
    private void saveImage(final JsRequestDataWrapper requestData) {
        final ImageWrapper imageWrapper = GsonUtil.fromJson(requestData.getParams(), ImageWrapper.class);
        if (imageWrapper == null || TextUtils.isEmpty(imageWrapper.getUri())) {
            responseBooleanResult(requestData, false);
            return;
        }
        final Context context = Global.getAppContext();
        PermissionManager.requestSavePhotoPermission(context, new PermissionListener() {
            @Override
            public void onGranted() {
                // The saved file is named with the current time in milliseconds, so repeated saves
                // of the same uri make separate files.
                PictureUtil.getDownloadObservable(context, imageWrapper.getUri(), WebConstants.DEFAULT_SAVE_IMAGE_DIR,
                        "" + System.currentTimeMillis())
                        .subscribe(new Consumer<String>() {

                            @Override
                            public void accept(String path) throws Exception {
                                Map<String, Object> map = getImagePathMap(path);
                                if (map == null) {
                                    responseBooleanResult(requestData, false);
                                } else {
                                    map.put("result", true);
                                    requestData.setRspData(map);
                                    response(requestData);
                                    // The image goes into the media store only after the reply is
                                    // sent, so the page hears success before the gallery is
                                    // updated.
                                    MediaUtil.insertImageAndSendBroadcast(context, path);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                responseBooleanResult(requestData, false);
                            }
                        });
            }

            @Override
            public void onDenied(List<String> deniedList) {
                responseBooleanResult(requestData, false);
            }
        });
    }

    /**
     * Passes a non-empty link to SDKLinkUtil.handleSDKLink; bad params are ignored and no reply is
     * sent.
     */
    private void openLink(JsRequestDataWrapper requestData) {
        String params = requestData.getParams();
        if (TextUtils.isEmpty(params)) {
            return;
        }
        LinkWrapper linkWrapper = GsonUtil.fromJson(requestData.getParams(), LinkWrapper.class);
        if (linkWrapper == null) {
            return;
        }

        String link = linkWrapper.getLink();
        if (!TextUtils.isEmpty(link)) {
            SDKLinkUtil.handleSDKLink(link);
        }
    }

    /**
     * Both pending fields are reset together so a later result cannot reach an old request.
     */
    private void clearChoose() {
        mChooseJsRequestDataWrapper = null;
        mChooseWrapper = null;
    }

    private void chooseImage(JsRequestDataWrapper requestData) {
        mChooseJsRequestDataWrapper = requestData;
        mChooseWrapper = new ChooseWrapper();
        mChooseWrapper.setType("image/*");
        mChooseWrapper.setRequestMsg(mActivity.getString(R.string.sdk_permission_sdcard_photo_tooltip));
        mChooseWrapper.setDeniedMsg(mActivity.getString(R.string.sdk_permission_sdcard_denied_photo_tooltip));

        openChooseCategory(mChooseWrapper.getType());
    }

    private void openChooseCategory(String type) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(type) ? "*/*" : type);
        mActivity.startActivityForResult(intent, WebConstants.CHOOSE_FILE_REQUEST_CODE);
    }

    /**
     * 选择某种类型的文件（图片等）
     */
    private void onChooseFile(final Intent data) {
        // A result with no pending choice, such as one after clearChoose, is dropped.
        if (mChooseJsRequestDataWrapper == null || mChooseWrapper == null) {
            return;
        }

        // With no content Uri this returns without a reply and leaves the pending fields set.
        if (data == null || data.getData() == null) {
            return;
        }

        // The Uri is turned into a file path only after storage permission is granted. Denial, or
        // a path that cannot be resolved, clears the pending choice without a reply.
        PermissionManager.requestSDCardPermission(Global.getAppContext(), mChooseWrapper.getRequestMsg(), mChooseWrapper.getDeniedMsg(), new PermissionListener() {
            @Override
            public void onGranted() {
                String path = ImageUtil.getPath(mActivity, data.getData());
                Map<String, Object> map = getImagePathMap(path);
                if (map == null) {
                    clearChoose();
                } else {
                    mChooseJsRequestDataWrapper.setRspData(map);
                    response(mChooseJsRequestDataWrapper);
                    clearChoose();
                }
            }

            @Override
            public void onDenied(List<String> deniedList) {
                clearChoose();
            }
        });
    }

    /**
     * Finishes the hosting activity; no reply is sent.
     */
    private void closePage() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    /**
     * The path must have been registered through getImagePathMap, or the reply is false before any
     * file is read. The image bytes are made with BitmapUtil.getBytes and posted to the page's url
     * with its params. Success replies {"result": true, "data": parsed server data}; failure
     * replies false.
     */
    private void uploadImage(final JsRequestDataWrapper requestData) {
        final UploadWrapper uploadWrapper = GsonUtil.fromJson(requestData.getParams(), UploadWrapper.class);
        if (uploadWrapper == null || TextUtils.isEmpty(uploadWrapper.getUrl())
                || TextUtils.isEmpty(uploadWrapper.getPath()) || !isImagePathGiven(uploadWrapper.getPath())) {
            responseBooleanResult(requestData, false);
            return;
        }
        int width = uploadWrapper.getWidth();
        int height = uploadWrapper.getHeight();
        // If either dimension is zero, both are reset. For example, width 0 and height 600 become
        // DEFAULT_UPLOAD_SIZE for both, so a single given dimension is discarded.
        if (width == 0 || height == 0) {
            width = WebConstants.DEFAULT_UPLOAD_SIZE;
            height = WebConstants.DEFAULT_UPLOAD_SIZE;
        }
        byte[] bytes = BitmapUtil.getBytes(uploadWrapper.getPath(), width, height, 307200);
        // A null byte array means the image could not be read or scaled, and the reply is false
        // without any network call.
        if (bytes == null) {
            responseBooleanResult(requestData, false);
            return;
        }
        Observable<HttpResult> observable = WebUploadFileUtil.uploadFile(uploadWrapper.getUrl(), uploadWrapper.getParams(), bytes);
        RequestManager.getInstance().request(observable, new HttpResultSubscriber() {
            @Override
            public void onSuccess(String data) {
                Map<String, Object> map = new HashMap<>();
                map.put("result", true);
                map.put("data", GsonUtil.parseToMap(data));
                requestData.setRspData(map);
                response(requestData);
            }

            @Override
            public void onFailed(Throwable throwable) {
                // The base subscriber's failure handling runs first, then the page is told false.
                super.onFailed(throwable);
                responseBooleanResult(requestData, false);
            }
        });
    }

    /**
     * The player name from AppUserManager wins; DataProvider's name is used only when that one is
     * empty.
     */
    private void getGamePlayer(JsRequestDataWrapper requestData) {
        Map<String, Object> map = new HashMap<>();
        map.put("playerId", DataProvider.getGameUserId());
        map.put("serverId", DataProvider.getServerId());
        String playerName = AppUserManager.getGamePlayerName();
        if (TextUtils.isEmpty(playerName)) {
            playerName = DataProvider.getGamePlayerName();
        }
        map.put("playerName", playerName);
        requestData.setRspData(map);
        response(requestData);
    }

    private void isShowAid(JsRequestDataWrapper requestData) {
        response(requestData, "isShowAid", SupportManager.getInstance().IsShowAid());
    }

    /**
     * Returns without any reply when params do not parse, the url is empty, or the type maps to no
     * platform. Only a successful share replies true. Failure shows a toast but sends nothing, and
     * cancel and finish do nothing.
     */
    private void share(final JsRequestDataWrapper requestData) {
        final ShareWrapper shareWrapper = GsonUtil.fromJson(requestData.getParams(), ShareWrapper.class);
        if (shareWrapper == null) {
            return;
        }
        String url = shareWrapper.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final String platform = IxriZaShare.getSharePlatform(shareWrapper.getType());
        if (platform == null) {
            LogUtil.d("IxriZaShare:SharePlatform could not be null!");
            return;
        }
        // The share runs on the main thread because this handler is on a pool thread and the share
        // takes the activity.
        SimpleObservable.runOnMainThread().subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                ShareManager.getInstance().share(mActivity, platform, shareWrapper.toShareInfo(), new InnerShareCallback() {
                    @Override
                    public void onShareSuccess() {
                        responseBooleanResult(requestData, true);
                        ToastUtil.showToastShort(mActivity, R.string.sdk_share_success_message);
                    }

                    @Override
                    public void onShareFailed() {
                        ToastUtil.showToastShort(mActivity, R.string.sdk_share_failure_message);
                    }

                    @Override
                    public void onShareCancel() {

                    }

                    @Override
                    public void onShareFinish(String code, ShareInfo info) {

                    }
                });
            }
        });
    }

    /**
     * Copies each top-level key of the DeviceInfo JSON into the reply. If an exception stops the
     * loop, the keys already copied are still sent.
     */
    private void getDevice(JsRequestDataWrapper requestData) {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject jsonObject = new DeviceInfo().getInfo(mActivity);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                map.put(key, jsonObject.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestData.setRspData(map);
        response(requestData);
    }

    /**
     * If a game action callback is set, it is posted to the main thread, so it may run after the
     * activity has begun finishing. The activity is finished with GAME_ACTION_RESULT_CODE whether
     * or not a callback exists. No reply is sent to the page.
     */
    private void doGameAction(final GameAction action) {
        if (GameCallbackManager.getInstance().getGameActionCallBack() != null) {
            SimpleObservable.runOnMainThread().subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    GameCallbackManager.getInstance().getGameActionCallBack().action(action);
                }
            });
        }

        if (mActivity != null) {
            mActivity.setResult(SocialWebViewActivity.GAME_ACTION_RESULT_CODE);
            mActivity.finish();
        }
    }

    private void openGameMall() {
        doGameAction(GameAction.OpenGameMall);
    }

    private void openGameEventCenter() {
        doGameAction(GameAction.OpenEventCenter);
    }

    /**
     * Stores only when both key and item are non-empty, so an empty item cannot be used to clear a
     * key; no reply is sent.
     */
    private void setLocalStorageItem(JsRequestDataWrapper requestData) {
        String params = requestData.getParams();
        if (TextUtils.isEmpty(params)) {
            return;
        }

        LocalStorageWrapper wrapper = GsonUtil.fromJson(params, LocalStorageWrapper.class);
        if (wrapper == null) {
            return;
        }

        String key = wrapper.getKey();
        String value = wrapper.getItem();
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            LocalStorageUtil.get(Global.getAppContext()).put(key, value);
        }
    }

    /**
     * Replies {"item": value}. A stored JSON text is sent as an object, while anything
     * parseToJsonObject returns null for is sent as the raw string. For example, "{\"a\":1}"
     * becomes {"a":1} and "abc" stays "abc". Empty params or key send no reply.
     */
    private void getLocalStorageItem(JsRequestDataWrapper requestData) {
        String params = requestData.getParams();
        if (TextUtils.isEmpty(params)) {
            return;
        }

        LocalStorageWrapper wrapper = GsonUtil.fromJson(params, LocalStorageWrapper.class);
        if (wrapper == null) {
            return;
        }

        String key = wrapper.getKey();
        if (!TextUtils.isEmpty(key)) {
            String asString = LocalStorageUtil.get(Global.getAppContext()).getAsString(key);
            JsonObject jsonObject = GsonUtil.parseToJsonObject(asString);

            response(requestData, "item", jsonObject != null ? jsonObject : asString);
        }

    }

    /**
     * Removes the key when it is non-empty; no reply is sent in any case.
     */
    private void removeLocalStorageItem(JsRequestDataWrapper requestData) {
        String params = requestData.getParams();
        if (TextUtils.isEmpty(params)) {
            return;
        }

        LocalStorageWrapper wrapper = GsonUtil.fromJson(params, LocalStorageWrapper.class);
        if (wrapper == null) {
            return;
        }

        String key = wrapper.getKey();
        if (!TextUtils.isEmpty(key)) {
            LocalStorageUtil.get(Global.getAppContext()).remove(key);
        }
    }

    /**
     * A debug aid that does nothing in release mode. It shows the page's raw params in a dialog on
     * the main thread; null params show as "null" through string concatenation. Errors from the
     * posted task are swallowed.
     */
    private void logWebview(final JsRequestDataWrapper requestData) {
        if (EnvironmentManager.isReleaseMode() || null == requestData) {
            return;
        }

        final String params = requestData.getParams();
        SimpleObservable.runOnMainThread().subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (mActivity == null) {
                    return;
                }
                AlertDialog alertDialog = new AlertDialog.Builder(mActivity).setTitle("Webview调试")
                        .setMessage("" + params)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .create();
                alertDialog.show();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * Tells the page whether this bridge was built for a preloaded page.
     */
    private void getNativeInfo(JsRequestDataWrapper requestData) {
        Map<String, Object> responseData = new HashMap<>();
        responseData.put("isPreload", isPreload);
        requestData.setRspData(responseData);
        response(requestData);
    }

    /**
     * Reply for method names the dispatcher does not know.
     */
    private void responseErrorInfo(JsRequestDataWrapper requestData) {
        Map<String, Object> responseData = new HashMap<>();
        responseData.put("error", "interface not exist");
        requestData.setRspData(responseData);
        response(requestData);
    }

    /**
     * ShareManager sees every result first, before any checks. A cancelled chooser is the only
     * case where chooseImage gets an explicit false, after which the pending choice is cleared.
     * Other cancelled results stop here, and a chooser result that was not cancelled goes on to
     * onChooseFile.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == WebConstants.CHOOSE_FILE_REQUEST_CODE && mChooseJsRequestDataWrapper != null) {
                responseBooleanResult(mChooseJsRequestDataWrapper, false);
                clearChoose();
            }
            return;
        }

        if (requestCode == WebConstants.CHOOSE_FILE_REQUEST_CODE) {
            onChooseFile(data);
        }
    }

    /**
     * Holds the request whose permission prompt is open and answers it with {"result": true} on
     * grant or false on denial.
     */
    private class SPermissionListener implements PermissionListener {

        private JsRequestDataWrapper mJsRequestDataWrapper;

        private SPermissionListener(JsRequestDataWrapper jsRequestDataWrapper) {
            mJsRequestDataWrapper = jsRequestDataWrapper;
        }

        @Override
        public void onGranted() {
            responseBooleanResult(mJsRequestDataWrapper, true);
        }

        @Override
        public void onDenied(List<String> deniedList) {
            responseBooleanResult(mJsRequestDataWrapper, false);
        }
    }

    /**
     * Fixed interface name returned to the JsInterface base through this override.
     */
    @Override
    public String getJsInterfaceName() {
        return "social";
    }
}

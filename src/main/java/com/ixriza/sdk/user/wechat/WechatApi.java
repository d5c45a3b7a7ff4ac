/*
 * Runs WeChat login and webpage sharing through the WeChat Open SDK from one shared instance whose
 * fields hold the state of the current flow. login() and share() wrap the caller's listener in a
 * proxy, store any share content, and start WechatCallbackActivity in mode 1 or 2; doLogin and
 * doShare then work with an activity, and handleLoginResult and handleShareResult turn the intent
 * WeChat returns into listener calls. Login trades the returned code for a token over Retrofit on
 * an IO thread; sharing first builds a compressed thumbnail off the main thread. Each proxy's
 * final callback calls recycle(), which clears the listeners, content and dialog.
 */
package com.ixriza.sdk.user.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.IxriZaPermission;
import com.ixriza.sdk.base.provider.SocialProvider;
import com.ixriza.sdk.base.view.widget.dialog.SimpleProgressDialog;
import com.ixriza.sdk.permission.PermissionListener;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.utils.StringUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WechatApi {
    /**
     * Base URL shared by the token and user-profile Retrofit calls; the service is built against
     * it once and then reused.
     */
    private static final String BASE_URL = "https://api.weixin.qq.com/sns/";
    public static final String SCOPE_USER_INFO = "snsapi_userinfo";
    private static final String SCOPE_BASE = "snsapi_base";
    // 微信最大缩略图不超过32K
    private static final int THUMB_SIZE = 32 * 1024;
    // 目标大小
    private static final int TARGET_SIZE = 200;
    /**
     * Once a token arrives, chooses between ending login with the token alone (false) and first
     * fetching the user's profile (true).
     */
    private boolean getUserInfo = false;
    /**
     * Rebuilt by createWechatApi in every doLogin and doShare call and lazily by isInstalled;
     * recycle() detaches it but keeps the reference.
     */
    private IWXAPI mIWXAPI;
    private WechatShareContent mShareContent;
    private WechatLoginListener mLoginListener;
    private WechatShareListener mShareListener;
    private WechatHttpService mWechatHttpService;
    private SimpleProgressDialog mDialog;
    /**
     * Subscription of the running thumbnail job; the dialog's cancel path disposes it to abort a
     * share.
     */
    private Disposable mPictureSubscription;

    private WechatApi() {
    }

    public static WechatApi getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: the class loader creates INSTANCE on the first getInstance() call, so creation
     * is lazy and happens only once.
     */
    private static class SingletonHolder {
        private static final WechatApi INSTANCE = new WechatApi();
    }

    /**
     * Builds a fresh IWXAPI for the configured app id, with the SDK's signature check on (third
     * argument true); only sharing registers the app, and the login request is sent without
     * registering.
     */
    private void createWechatApi(Activity activity, boolean isShare) {
        mIWXAPI = WXAPIFactory.createWXAPI(activity, WechatManager.getInstance().getAppId(), true);
        if (isShare) {
            mIWXAPI.registerApp(WechatManager.getInstance().getAppId());
        }
    }

    /**
     * Detaches the SDK handle but keeps the reference, so later null checks still pass; doLogin
     * and doShare build a new one anyway.
     */
    public void detachWechatApi() {
        if (mIWXAPI != null) {
            mIWXAPI.detach();
        }
    }

    /**
     * Builds an unregistered API when none exists yet, so the check also works before any flow; it
     * returns false only if the handle is still null.
     */
    public boolean isInstalled(Activity activity) {
        boolean installed = false;
        if (mIWXAPI == null) {
            createWechatApi(activity, false);
        }

        if (mIWXAPI != null) {
            installed = mIWXAPI.isWXAppInstalled();
        }
        return installed;
    }

    /**
     * Ends a flow: detaches the API and drops the listeners, content, dialog and thumbnail
     * subscription reference, so the singleton stops pointing at objects from the finished flow.
     */
    public void recycle() {
        if (mIWXAPI != null) {
            mIWXAPI.detach();
        }
        mLoginListener = null;
        mShareListener = null;
        mShareContent = null;
        dismissDialog();
        mDialog = null;
        mPictureSubscription = null;
    }

    /**
     * The proxy makes each final callback also call recycle(); the activity is then started in
     * login mode.
     */
    public void login(Activity activity, WechatLoginListener listener) {
        mLoginListener = new LoginListenerProxy(listener);
        // 1: login
        activity.startActivity(WechatCallbackActivity.newInstance(activity, 1));
    }

    /**
     * Relies on login() having set mLoginListener first. The API is built here, so isInstalled
     * reuses it rather than creating another; when WeChat is missing, code 1 is reported and the
     * activity is finished.
     */
    protected void doLogin(Activity activity) {
        createWechatApi(activity, false);
        if (!isInstalled(activity)) {
            mLoginListener.loginFailed(new WechatException(1));
            activity.finish();
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            //应用授权作用域
            req.scope = SCOPE_USER_INFO;
            //用于保持请求和回调的状态，授权请求后原样带回给第三方
            req.state = String.valueOf(System.currentTimeMillis());
            //向微信发送请求
            mIWXAPI.sendReq(req);
        }
    }

    /**
     * requestCode and resultCode are ignored; only the intent goes to the SDK, and only a SendAuth
     * response of the auth command type is acted on, while any other response is dropped.
     */
    public void handleLoginResult(int requestCode, int resultCode, Intent data) {
        if (mIWXAPI != null) {
            mIWXAPI.handleIntent(data, new IWXAPIEventHandler() {
                @Override
                public void onReq(BaseReq baseReq) {

                }

                @Override
                public void onResp(BaseResp baseResp) {
                    if (baseResp instanceof SendAuth.Resp) {
                        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                            switch (resp.errCode) {
                                // On success the language and country from the response are stored
                                // (getUserInfo later sends the language), then the one-time code
                                // is traded for a token.
                                case BaseResp.ErrCode.ERR_OK:
                                    WechatManager.getInstance().setWechatLang(resp.lang);
                                    WechatManager.getInstance().setWechatCountry(resp.country);
                                    getToken(resp.code);
                                    break;
                                case BaseResp.ErrCode.ERR_USER_CANCEL:
                                    if (mLoginListener != null) {
                                        mLoginListener.loginCancel();
                                    }
                                    break;
                                // Any error code other than OK or user cancel becomes loginFailed
                                // with code 2, the same code the network failure paths below use.
                                default:
                                    if (mLoginListener != null) {
                                        mLoginListener.loginFailed(new WechatException(2));
                                    }
                                    break;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the Retrofit service on first use and shares it with getUserInfo; the blocking
     * execute() runs on an IO thread, and both outcomes are delivered on the main thread.
     */
    private void getToken(final String code) {
        if (mWechatHttpService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            mWechatHttpService = retrofit.create(WechatHttpService.class);
        }
        Observable.create(new ObservableOnSubscribe<WechatToken>() {
            @Override
            public void subscribe(ObservableEmitter<WechatToken> e) throws Exception {
                try {
                    // App id, app secret, the one-time code and the literal grant type
                    // authorization_code together form the token exchange request.
                    Call<WechatToken> call = mWechatHttpService.getToken(
                            WechatManager.getInstance().getAppId(),
                            WechatManager.getInstance().getAppSecret(),
                            code,
                            "authorization_code");
                    // body() is null for a non-2xx reply, and RxJava 2's emitter turns a null
                    // onNext into onError, so such a reply ends in loginFailed with code 2, just
                    // like a thrown exception.
                    WechatToken token = call.execute().body();
                    e.onNext(token);
                } catch (Exception ex) {
                    e.onError(ex);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<WechatToken>() {
                            @Override
                            public void accept(WechatToken wechatToken) throws Exception {
                                // In this branch the caller first gets the token through
                                // onTokenGet, which the proxy does not follow with recycle(), so
                                // the listener is still set when the profile result arrives.
                                if (getUserInfo) {
                                    if (mLoginListener != null) {
                                        mLoginListener.onTokenGet(wechatToken);
                                    }
                                    getUserInfo(wechatToken);
                                } else {
                                    if (mLoginListener != null) {
                                        mLoginListener.loginSuccess(new WechatLoginResult(wechatToken));
                                    }
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (mLoginListener != null) {
                                    mLoginListener.loginFailed(new WechatException(2));
                                }
                            }
                        }
                );
    }

    /**
     * Public, so a stored token can be passed in directly, but the result goes only to
     * mLoginListener: without a listener the profile is fetched and then dropped. The request
     * sends the language stored from the last successful auth response.
     */
    public void getUserInfo(final WechatToken token) {
        if (mWechatHttpService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            mWechatHttpService = retrofit.create(WechatHttpService.class);
        }
        Observable.create(new ObservableOnSubscribe<WechatUser>() {
            @Override
            public void subscribe(ObservableEmitter<WechatUser> e) throws Exception {
                try {
                    Call<WechatUser> call = mWechatHttpService.getUser(
                            token.getAccessToken(),
                            token.getOpenid(),
                            WechatManager.getInstance().getWechatLang()
                    );
                    WechatUser wechatUser = call.execute().body();
                    e.onNext(wechatUser);
                } catch (Exception ex) {
                    e.onError(ex);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<WechatUser>() {
                            @Override
                            public void accept(WechatUser wechatUser) throws Exception {
                                if (mLoginListener != null) {
                                    mLoginListener.loginSuccess(new WechatLoginResult(token, wechatUser));
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (mLoginListener != null) {
                                    mLoginListener.loginFailed(new WechatException(2));
                                }
                            }
                        }
                );
    }

    /**
     * Stores the content in the singleton for doShare and shareAction to read later; calling
     * share() again before the first share finishes replaces both the listener and the content.
     */
    public void share(Context context, WechatShareListener listener, WechatShareContent shareContent) {
        mShareListener = new ShareListenerProxy(listener);
        mShareContent = shareContent;
        // 2: share
        context.startActivity(WechatCallbackActivity.newInstance(context, 2));
    }

    /**
     * Registers the API for sharing; with no listener set, for instance after recycle() has
     * cleared it, the activity just finishes and no callback is made.
     */
    protected void doShare(final Activity activity) {
        createWechatApi(activity, true);
        if (mShareListener == null) {
            activity.finish();
            return;
        }

        if (!isInstalled(activity)) {
            mShareListener.shareFailed(new WechatException(1));
            activity.finish();
        } else {
            // Asks for the photo permission through the application context; on denial the
            // activity finishes before failure code 3 is reported.
            IxriZaPermission.requestSharePhotoPermission(Global.getAppContext(), new PermissionListener() {
                @Override
                public void onGranted() {
                    shareAction(activity);
                }

                @Override
                public void onDenied(List<String> permissions) {
                    activity.finish();
                    if (mShareListener != null) {
                        mShareListener.shareFailed(new WechatException(3));
                    }
                }
            });
        }
    }

    /**
     * A new dialog is made only when none is showing, so repeated calls do not stack dialogs.
     * Cancelling it disposes a live thumbnail subscription, reports shareCancel and finishes the
     * activity; dismiss() does not fire this cancel listener.
     */
    protected void showDialog(final Activity activity) {
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = new SimpleProgressDialog(activity);
            mDialog.setCancelable(true);
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (mPictureSubscription != null && !mPictureSubscription.isDisposed()) {
                        mPictureSubscription.dispose();
                        if (mShareListener != null) {
                            mShareListener.shareCancel();
                        }
                        activity.finish();
                    }
                }
            });
            mDialog.show();
        }
    }

    protected void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Disposes any earlier thumbnail job first, so an older job cannot send a second request;
     * doOnSubscribe shows the progress dialog at subscription time.
     */
    private void shareAction(final Activity activity) {
        if (mPictureSubscription != null && !mPictureSubscription.isDisposed()) {
            mPictureSubscription.dispose();
        }
        // If the fallback thumbnail also throws, Observable.create routes that exception to
        // onError, which dismisses the dialog, finishes the activity and reports failure code 3.
        mPictureSubscription = Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(ObservableEmitter<byte[]> e) throws Exception {
                try {
                    // The content's thumb URL comes first; when it is empty, SocialProvider's
                    // share URL is used instead.
                    String pictureUrl = mShareContent.getThumbUrl();
                    if (StringUtil.isEmpty(pictureUrl)) {
                        pictureUrl = SocialProvider.getShareUrl();
                    }
                    // The size limit passed is THUMB_SIZE, which works out to 32 * 1024 = 32768,
                    // together with TARGET_SIZE of 200.
                    e.onNext(WechatImageUtil.compressToByte(WechatImageUtil.decode(activity, pictureUrl),
                            TARGET_SIZE, THUMB_SIZE));
                } catch (Exception ex) {
                    // fall back to the bundled default thumbnail
                    e.onNext(WechatImageUtil.compressToByte(activity, R.drawable.ixriza_share_default,
                            TARGET_SIZE, THUMB_SIZE));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog(activity);
                    }
                }).subscribe(
                new Consumer<byte[]>() {
                    @Override
                    public void accept(byte[] bytes) throws Exception {
                        dismissDialog();
                        //初始化一个WXWebpageObject对象
                        WXWebpageObject webpageObject = new WXWebpageObject();
                        // The link, title, description and scene are all read from mShareContent
                        // on the main thread, so the content must still be set when the thumbnail
                        // arrives.
                        webpageObject.webpageUrl = mShareContent.getLink();

                        //用WXWebpageObject对象初始化一个WXMediaMessage对象
                        WXMediaMessage msg = new WXMediaMessage(webpageObject);
                        msg.title = mShareContent.getTitle();
                        msg.description = mShareContent.getDescription();
                        msg.thumbData = bytes;

                        //构造一个Req
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        //transaction字段用于唯一标识一个请求
                        req.transaction = buildTransaction("onemtsdkwechatshare");
                        req.message = msg;
                        // The scene, which is the WeChat destination for the message, comes
                        // straight from the content's share type.
                        req.scene = mShareContent.getShareType();
                        // The return value of sendReq is not checked; the outcome arrives later
                        // through handleShareResult.
                        mIWXAPI.sendReq(req);
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissDialog();
                        activity.finish();
                        if (mShareListener != null) {
                            mShareListener.shareFailed(new WechatException(3));
                        }
                    }
                }
        );
    }

    /**
     * Appends the current time in milliseconds to the type, or uses the time alone when type is
     * null; for example type "x" at 1234 ms gives "x1234".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Unlike the login handler, it accepts any response type and maps only by error code: OK to
     * success, user cancel to cancel, anything else to failure code 3.
     */
    public void handleShareResult(Intent data) {
        if (mIWXAPI != null) {
            mIWXAPI.handleIntent(data, new IWXAPIEventHandler() {
                @Override
                public void onReq(BaseReq baseReq) {

                }

                @Override
                public void onResp(BaseResp baseResp) {
                    switch (baseResp.errCode) {
                        case BaseResp.ErrCode.ERR_OK:
                            if (mShareListener != null) {
                                mShareListener.shareSuccess();
                            }
                            break;
                        case BaseResp.ErrCode.ERR_USER_CANCEL:
                            if (mShareListener != null) {
                                mShareListener.shareCancel();
                            }
                            break;
                        default:
                            if (mShareListener != null) {
                                mShareListener.shareFailed(new WechatException(3));
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Forwards each outcome to the caller's listener if there is one, then calls recycle(), so the
     * singleton drops the listener, content and dialog after a single share.
     */
    private static class ShareListenerProxy extends WechatShareListener {
        private final WechatShareListener listener;

        ShareListenerProxy(WechatShareListener listener) {
            this.listener = listener;
        }

        @Override
        public void shareSuccess() {
            if (listener != null) {
                listener.shareSuccess();
            }
            WechatApi.getInstance().recycle();
        }

        @Override
        public void shareFailed(WechatException e) {
            if (listener != null) {
                listener.shareFailed(e);
            }
            WechatApi.getInstance().recycle();
        }

        @Override
        public void shareCancel() {
            if (listener != null) {
                listener.shareCancel();
            }
            WechatApi.getInstance().recycle();
        }
    }

    /**
     * Forwards like the share proxy; only onTokenGet skips recycle(), because login goes on to the
     * user-profile fetch and still needs this listener.
     */
    private static class LoginListenerProxy extends WechatLoginListener {

        private WechatLoginListener listener;

        LoginListenerProxy(WechatLoginListener listener) {
            this.listener = listener;
        }

        @Override
        public void loginSuccess(WechatLoginResult result) {
            if (listener != null) {
                listener.loginSuccess(result);
            }
            WechatApi.getInstance().recycle();
        }

        @Override
        public void loginFailed(WechatException e) {
            if (listener != null) {
                listener.loginFailed(e);
            }
            WechatApi.getInstance().recycle();
        }

        @Override
        public void loginCancel() {
            if (listener != null) {
                listener.loginCancel();
            }
            WechatApi.getInstance().recycle();
        }

        @Override
        public void onTokenGet(WechatToken token) {
            if (listener != null) {
                listener.onTokenGet(token);
            }
        }
    }
}

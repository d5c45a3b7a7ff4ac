/*
 * Drives Instagram sign-in against the account server and is a lazily created singleton. authorize
 * opens InstagramActivity on a given auth URL. loginWithInstagram, registerWithInstagram and
 * bindWithInstagram each take an Instagram access token, pack their parameters into a request body
 * and post it through UserApiService. A UserAccountSubscriber handles each reply and shows a
 * progress dialog while the request runs. Login and register differ in endpoint and in what
 * follows a parsed account: login either reloads the game or notifies it, while register reports
 * the registration and then always reloads.
 */
package com.ixriza.sdk.user.instagram;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.ixriza.sdk.base.component.widget.dialog.SimpleProgressHelper;
import com.ixriza.sdk.base.ids.OriginalIdManager;
import com.ixriza.sdk.base.ids.SDKDeviceIdManager;
import com.ixriza.sdk.http.HttpActivity;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.base.BaseUserManager;
import com.ixriza.sdk.user.base.http.BaseUserApiRequestBodyFactory;
import com.ixriza.sdk.user.base.http.UserAccountSubscriber;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.base.securitypwd.SecurityPwdManager;
import com.ixriza.sdk.user.http.UserServiceFactory;
import com.ixriza.sdk.utils.ToastUtil;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class InstagramManager extends BaseUserManager {
    public static final String EXTRA_URL = "InsUrl";
    public static final String OLD_CALLBACK_URL = "http://instagram/callback";
    public static final String NEW_CALLBACK_URL = "http://sdk-vendor.example/callback";

    public static String CLIENT_ID;
    public static String CLIENT_SECRET;
    /**
     * Mutable, and it defaults to OLD_CALLBACK_URL. InstagramActivity treats any redirect that
     * starts with the current value as the end of the OAuth flow, so this value must match the
     * redirect address used in the auth URL.
     */
    public static String CALLBACK_URL = OLD_CALLBACK_URL;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private volatile static InstagramManager instagramManager;

    public static InstagramManager getInstance() {
        if (instagramManager == null) {
            synchronized (InstagramManager.class) {
                if (instagramManager == null) {
                    instagramManager = new InstagramManager();
                }
            }
        }
        return instagramManager;
    }

    /**
     * 使用Ins账号到GAMCO进行登录
     *
     * @param activity        当前的Activity引用
     * @param igAccessToken   Ins的AccessToken
     * @param isReLoadGame    登录成功后是否重新加载游戏
     */
    public void loginWithInstagram(Activity activity, String igAccessToken, boolean isReLoadGame) {
        // A new helper is made for each call, so the dialog shown in onStart is the same one
        // dismissed in onFinished.
        SimpleProgressHelper progressHelper = new SimpleProgressHelper();

        // The body fields are the Instagram token plus the SDK device id and original id.
        // BaseUserApiRequestBodyFactory turns this map into the request body.
        Map<String, Object> params = new HashMap<>();
        params.put("igaccesstoken", igAccessToken);
        params.put("deviceid", SDKDeviceIdManager.getInstance().getDeviceId());
        params.put("originalid", OriginalIdManager.getInstance().getOriginalId());

        // Retrofit only builds the request here; it is sent once the observable is subscribed.
        Observable<HttpResult> observable = UserServiceFactory.getUserApiService()
                .loginIG(BaseUserApiRequestBodyFactory.createRequestBody(params));
        UserAccountSubscriber loginSubscriber = new UserAccountSubscriber() {
            @Override
            public void onStart() {
                super.onStart();
                progressHelper.show(activity);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                progressHelper.dismiss();
            }

            @Override
            protected void onParseAccountSuccess(AccountInfo accountInfo) {
                // When isReLoadGame is true, the game is reloaded and no toast or login
                // notification is sent. Otherwise the game is told about the new account without a
                // reload.
                if (isReLoadGame) {
                    reloadGames(true);
                } else {
                    ToastUtil.showToastShort(activity, R.string.sdk_logged_in_message);
                    // 通知游戏账号系统的用户登录
                    notifyGameLoginSuccess(accountInfo);
                }
            }

        };

        // An HttpActivity is handed to the RequestManager overload that takes one; any other
        // activity uses the overload without it.
        if (activity instanceof HttpActivity) {
            RequestManager.getInstance().request((HttpActivity) activity, observable, loginSubscriber);
        } else {
            RequestManager.getInstance().request(observable, loginSubscriber);
        }
    }

    /**
     * 使用Ins账号到GAMCO进行注册
     *
     * @param activity        当前的Activity引用
     * @param igShortAccessToken        Ins的AccessToken
     */
    public void registerWithInstagram(Activity activity, String igShortAccessToken) {
        final SimpleProgressHelper progressHelper = new SimpleProgressHelper();

        Map<String, Object> params = new HashMap<>();
        params.put("igaccesstoken", igShortAccessToken);
        params.put("deviceid", SDKDeviceIdManager.getInstance().getDeviceId());
        params.put("originalid", OriginalIdManager.getInstance().getOriginalId());

        Observable<HttpResult> observable = UserServiceFactory.getUserApiService()
                .regIG(BaseUserApiRequestBodyFactory.createRequestBody(params));
        UserAccountSubscriber registerSubscriber = new UserAccountSubscriber() {
            @Override
            public void onStart() {
                super.onStart();
                progressHelper.show(activity);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                progressHelper.dismiss();
            }

            @Override
            protected void onParseAccountSuccess(AccountInfo accountInfo) {
                // The registration is reported before the reload. Unlike login, there is no option
                // to skip the reload.
                reportRegister();
                reloadGames(true);
            }
        };

        if (activity instanceof HttpActivity) {
            RequestManager.getInstance().request((HttpActivity) activity, observable, registerSubscriber);
        } else {
            RequestManager.getInstance().request(observable, registerSubscriber);
        }
    }

    /**
     * 用户使用Ins账号到GAMCO进行绑定
     *
     * @param activity        当前的Activity引用
     * @param igShortAccessToken        Ins的AccessToken
     * @param igAuthInfo      Ins用户ID
     */
    public void bindWithInstagram(Activity activity, String igShortAccessToken, String igAuthInfo) {
        final SimpleProgressHelper progressHelper = new SimpleProgressHelper();

        // The security-password token, game server id and VIP level are read from
        // SecurityPwdManager before the body is built.
        String securityPwdToken = SecurityPwdManager.getInstance().getSecurityPwdToken();
        String serverId = SecurityPwdManager.getInstance().getGameServerId();
        String vipLevel = SecurityPwdManager.getInstance().getGameVipLevel();

        Map<String, Object> params = new HashMap<>();
        params.put("igaccesstoken", igShortAccessToken);
        // The userid field carries igAuthInfo, which the doc comment calls the Instagram user id.
        // authid comes from the device id manager, not from Instagram.
        params.put("userid", igAuthInfo);
        params.put("authid", SDKDeviceIdManager.getInstance().getAuthId());
        // sptoken is sent only when the user has a security password enabled. serverid and
        // paylevel are always put, even if their getters return null.
        if (SecurityPwdManager.getInstance().isUserEnableSecurityPwd()) {
            params.put("sptoken", securityPwdToken);
        }
        params.put("serverid", serverId);
        params.put("paylevel", vipLevel);

        Observable<HttpResult> observable = UserServiceFactory.getUserApiService()
                .bindIG(BaseUserApiRequestBodyFactory.createRequestBody(params));
        UserAccountSubscriber bindSubscriber = new UserAccountSubscriber() {
            @Override
            public void onStart() {
                super.onStart();
                progressHelper.show(activity);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                progressHelper.dismiss();
            }

            @Override
            protected void onParseAccountSuccess(AccountInfo accountInfo) {

            }
        };

        if (activity instanceof HttpActivity) {
            RequestManager.getInstance().request((HttpActivity) activity, observable, bindSubscriber);
        } else {
            RequestManager.getInstance().request(observable, bindSubscriber);
        }
    }

    /**
     * Only starts the web flow. The outcome reaches the listener held by InsCallBackManager, which
     * InstagramActivity reads when it is created, so that listener has to be set before this call.
     */
    public void authorize(Context context, String url) {
        Intent webAuth = new Intent(context, InstagramActivity.class);
        webAuth.putExtra(EXTRA_URL, url);
        context.startActivity(webAuth);
    }

    /**
     * Builds an image share intent aimed at the Instagram app package, with an attached file and
     * text. It opens the intent through a chooser whose result comes back with request code 9999.
     */
    public void share(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/GamcoDebug/photo/1470904590718.jpg")));

        share.putExtra(Intent.EXTRA_TEXT, "YOUR TEXT TO SHARE IN INSTAGRAM");
        share.setPackage("com.instagram.android");
        share.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        activity.startActivityForResult(Intent.createChooser(share, "Share to"), 9999);
    }
}

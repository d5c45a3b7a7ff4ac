/*
 * Static helpers that turn account and security-password actions into server requests. Each method
 * fills a fresh HashMap with the caller's arguments and with identifiers read from singleton id
 * managers, wraps it through UserRequestBodyFactory, and calls one endpoint on either the user API
 * service or the security-password API service. The resulting Observable is handed to the
 * RequestManager singleton through one of three overloads: plain, with a RequestConfig built from
 * true, or with an RxLifecycle activity provider. The class keeps no state of its own, so every
 * request carries the values the managers return at the moment it is built.
 */
package com.ixriza.sdk.user.main;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.ids.GlobalManager;
import com.ixriza.sdk.base.ids.OriginalIdManager;
import com.ixriza.sdk.base.ids.SDKDeviceIdManager;
import com.ixriza.sdk.component.ids.NewDeviceIdManager;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.config.RequestConfig;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.ixriza.sdk.user.base.http.UserRequestBodyFactory;
import com.ixriza.sdk.user.main.http.UserServiceFactory;
import com.ixriza.sdk.user.securitypwd.SecurityPwdManager;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * No fields and no instance methods: all behaviour is in static methods, and no call depends on an
 * earlier call to this class.
 */
public class AccountApiManager {

    /**
     * Sends the caller's deviceid together with four identifiers looked up here, so the caller
     * only supplies the one id it holds; keys are unique map entries, so putting a key twice would
     * keep only the last value.
     */
    public static void registerWithGuest(String deviceid, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("deviceid", deviceid);

        // originalid and authid come from two different managers, while ndid and naid below come
        // from a third; each is read on every call rather than cached here.
        requestMap.put("originalid", OriginalIdManager.getInstance().getOriginalId());
        requestMap.put("authid", SDKDeviceIdManager.getInstance().getAuthId());
        // Both NewDeviceIdManager reads take the application context from Global, so Global must
        // already hold a context before any method that sends ndid or naid runs.
        requestMap.put("ndid", NewDeviceIdManager.getInstance().getDeviceId(Global.getAppContext()));
        requestMap.put("naid", NewDeviceIdManager.getInstance().getAuthId(Global.getAppContext()));

        // Same wrap-then-call pattern as every method in the class: the map becomes a body through
        // createRequestBody and is passed to one service method, here visitorReg.
        Observable<HttpResult> observable = UserServiceFactory.getUserApiService().visitorReg(UserRequestBodyFactory.createRequestBody(requestMap));

        // The config built from true selects the three-argument request overload; exactly seven
        // methods here use it: both guest calls, checkSessionId, checkGoogleStatus,
        // getLatestLogin, removeLatestLoginEmail and getSecurityPwdStatus.
        RequestConfig requestConfig = new RequestConfig(true);
        RequestManager.getInstance().request(observable, requestConfig, subscriber);
    }

    /**
     * Carries the same four looked-up identifiers as registerWithGuest plus the caller's userid,
     * and goes to visitorLogin with the same config-from-true dispatch.
     */
    public static void loginWithGuest(String userid, String deviceid, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("deviceid", deviceid);
        requestMap.put("userid", userid);
        requestMap.put("authid", SDKDeviceIdManager.getInstance().getAuthId());
        requestMap.put("originalid", OriginalIdManager.getInstance().getOriginalId());
        requestMap.put("ndid", NewDeviceIdManager.getInstance().getDeviceId(Global.getAppContext()));
        requestMap.put("naid", NewDeviceIdManager.getInstance().getAuthId(Global.getAppContext()));

        Observable<HttpResult> observable = UserServiceFactory.getUserApiService().visitorLogin(UserRequestBodyFactory.createRequestBody(requestMap));
        RequestConfig requestConfig = new RequestConfig(true);
        RequestManager.getInstance().request(observable, requestConfig, subscriber);
    }

    /**
     * Unlike the other bind methods it sends a name and password, plus authid from
     * SDKDeviceIdManager; dispatch uses the plain two-argument overload with no config and no
     * lifecycle.
     */
    public static void guestBind(String userid, String name, String password, String sptoken, String serverid, String paylevel, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("userid", userid);
        requestMap.put("name", name);
        requestMap.put("authid", SDKDeviceIdManager.getInstance().getAuthId());
        requestMap.put("password", password);

        // sptoken is added only when SecurityPwdManager reports the feature on; otherwise the key
        // is absent, not null. For guestBind("u1","a@b","pw","tok","s1","3") with it off, six keys
        // go out: userid, name, authid, password, serverid, paylevel; with it on, seven.
        if (SecurityPwdManager.getInstance().isUserEnableSecurityPwd()) {
            requestMap.put("sptoken", sptoken);
        }

        // serverid and paylevel are put unconditionally, so a null argument still becomes a key
        // with a null value in the HashMap.
        requestMap.put("serverid", serverid);
        requestMap.put("paylevel", paylevel);

        Observable<HttpResult> observable = UserServiceFactory.getUserApiService().visitorBind(UserRequestBodyFactory.createRequestBody(requestMap));
        RequestManager.getInstance().request(observable, subscriber);
    }

    /**
     * The email is sent under the key name, not email, and the deviceid comes from
     * SDKDeviceIdManager rather than from a parameter as in the guest calls.
     */
    public static void registerWithEmail(LifecycleProvider<ActivityEvent> lifecycleProvider, String email, String password, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("deviceid", SDKDeviceIdManager.getInstance().getDeviceId());
        requestMap.put("name", email);
        requestMap.put("password", password);
        requestMap.put("originalid", OriginalIdManager.getInstance().getOriginalId());

        Observable<HttpResult> observable = UserServiceFactory.getUserApiService().userReg(UserRequestBodyFactory.createRequestBody(requestMap));
        // A null provider picks the plain overload and a non-null one the lifecycle overload; the
        // same two-way branch is repeated in every method below that checks lifecycleProvider for
        // null.
        if (lifecycleProvider == null) {
            RequestManager.getInstance().request(observable, subscriber);
        } else {
            RequestManager.getInstance().request(lifecycleProvider, observable, subscriber);
        }
    }

    /**
     * Builds the same four keys as registerWithEmail but takes no provider, so it always goes
     * through the plain overload to userLogin.
     */
    public static void loginWithEmail(String email, String password, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("name", email);
        requestMap.put("password", password);
        requestMap.put("deviceid", SDKDeviceIdManager.getInstance().getDeviceId());
        requestMap.put("originalid", OriginalIdManager.getInstance().getOriginalId());

        Observable<HttpResult> observable = UserServiceFactory.getUserApiService().userLogin(UserRequestBodyFactory.createRequestBody(requestMap));
        RequestManager.getInstance().request(observable, subscriber);
    }

    /**
     * The body is built by createRequestBodyByOtherSessionId with the caller's sessionId instead
     * of createRequestBody, and ndid/naid are added, so Global's context is needed here as well.
     */
    public static void checkSessionId(String sessionId, String userid, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("userid", userid);
        requestMap.put("ndid", NewDeviceIdManager.getInstance().getDeviceId(Global.getAppContext()));
        requestMap.put("naid", NewDeviceIdManager.getInstance().getAuthId(Global.getAppContext()));
        // getInfo is the endpoint for both session checks; this variant differs from
        // checkSessionIdSync in the extra ndid/naid keys and in the config-from-true dispatch.
        Observable<HttpResult> observable = UserServiceFactory.getUserApiService().getInfo(UserRequestBodyFactory.createRequestBodyByOtherSessionId(requestMap, sessionId));
        RequestConfig config = new RequestConfig(true);
        RequestManager.getInstance().request(observable, config, subscriber);
    }

    /**
     * Sends only userid to the same getInfo endpoint with the same session-id body builder, and
     * dispatches through the plain overload without a RequestConfig.
     */
    public static void checkSessionIdSync(String sessionId, String userid, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("userid", userid);
        Observable<HttpResult> observable = UserServiceFactory.getUserApiService().getInfo(UserRequestBodyFactory.createRequestBodyByOtherSessionId(requestMap, sessionId));
        RequestManager.getInstance().request(observable, subscriber);
    }

    /**
     * The new password goes under the key password and the old one under oldpassword; the provider
     * is passed straight to the lifecycle overload with no null branch.
     */
    public static void changePassword(LifecycleProvider<ActivityEvent> lifecycleProvider, String id, String oldPassword, String newPassword, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("userid", id);
        requestMap.put("oldpassword", oldPassword);
        requestMap.put("password", newPassword);
        Observable<HttpResult> observable = UserServiceFactory.getUserApiService().modifyPassword(UserRequestBodyFactory.createRequestBody(requestMap));
        RequestManager.getInstance().request(lifecycleProvider, observable, subscriber);
    }

    /**
     * Adds the app language from GlobalManager alongside the email, then applies the same
     * conditional sptoken and unconditional serverid/paylevel as the other bind methods.
     */
    public static void bindEmail(String userid, String email, String sptoken, String serverid, String paylevel, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("userid", userid);
        requestMap.put("email", email);
        requestMap.put("language", GlobalManager.getInstance().getAppLanguage());
        if (SecurityPwdManager.getInstance().isUserEnableSecurityPwd()) {
            requestMap.put("sptoken", sptoken);
        }

        requestMap.put("serverid", serverid);
        requestMap.put("paylevel", paylevel);

        Observable<HttpResult> observable = UserServiceFactory.getUserApiService().emailBind(UserRequestBodyFactory.createRequestBody(requestMap));
        RequestManager.getInstance().request(observable, subscriber);
    }

    /**
     * Sends the email and the app language to getEmailVc on the user service, which is a different
     * service from the one getSecurityPwdEmailVC calls.
     */
    public static void getEmailVC(LifecycleProvider<ActivityEvent> lifecycleProvider, String email, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("email", email);
        requestMap.put("language", GlobalManager.getInstance().getAppLanguage());
        Observable<HttpResult> observable = UserServiceFactory.getUserApiService().getEmailVc(UserRequestBodyFactory.createRequestBody(requestMap));
        if (lifecycleProvider == null) {
            RequestManager.getInstance().request(observable, subscriber);
        } else {
            RequestManager.getInstance().request(lifecycleProvider, observable, subscriber);
        }
    }

    /**
     * Three caller values only: email, emailvc and the new password under password; no device or
     * original id is attached.
     */
    public static void resetPassword(LifecycleProvider<ActivityEvent> lifecycleProvider, String email, String emailvc, String password, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("email", email);
        requestMap.put("emailvc", emailvc);
        requestMap.put("password", password);
        Observable<HttpResult> observable = UserServiceFactory.getUserApiService().resetPassword(UserRequestBodyFactory.createRequestBody(requestMap));
        if (lifecycleProvider == null) {
            RequestManager.getInstance().request(observable, subscriber);
        } else {
            RequestManager.getInstance().request(lifecycleProvider, observable, subscriber);
        }
    }

    /**
     * The Facebook token travels under fbaccesstoken; unlike guestBind and bindWithInstagram no
     * authid is added, and the provider goes to the lifecycle overload without a null check.
     */
    public static void bindWithFacebook(LifecycleProvider<ActivityEvent> lifecycleProvider, String access_token, String userid, String sptoken, String serverid, String paylevel, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("fbaccesstoken", access_token);
        requestMap.put("userid", userid);

        if (SecurityPwdManager.getInstance().isUserEnableSecurityPwd()) {
            requestMap.put("sptoken", sptoken);
        }

        requestMap.put("serverid", serverid);
        requestMap.put("paylevel", paylevel);


        Observable<HttpResult> observable = UserServiceFactory.getUserApiService().bindFB(UserRequestBodyFactory.createRequestBody(requestMap));
        RequestManager.getInstance().request(lifecycleProvider, observable, subscriber);
    }

    /**
     * Builds exactly the same three keys as loginWithFacebook; the two differ only in the
     * endpoint, regFB versus loginFB.
     */
    public static void registerWithFacebook(LifecycleProvider<ActivityEvent> lifecycleProvider, String access_token, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("fbaccesstoken", access_token);
        requestMap.put("deviceid", SDKDeviceIdManager.getInstance().getDeviceId());
        requestMap.put("originalid", OriginalIdManager.getInstance().getOriginalId());

        Observable<HttpResult> observable = UserServiceFactory.getUserApiService().regFB(UserRequestBodyFactory.createRequestBody(requestMap));
        RequestManager.getInstance().request(lifecycleProvider, observable, subscriber);
    }

    /**
     * Same body as registerWithFacebook, sent to loginFB through the lifecycle overload.
     */
    public static void loginWithFacebook(LifecycleProvider<ActivityEvent> lifecycleProvider, String access_token, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("fbaccesstoken", access_token);
        requestMap.put("deviceid", SDKDeviceIdManager.getInstance().getDeviceId());
        requestMap.put("originalid", OriginalIdManager.getInstance().getOriginalId());

        Observable<HttpResult> observable = UserServiceFactory.getUserApiService().loginFB(UserRequestBodyFactory.createRequestBody(requestMap));
        RequestManager.getInstance().request(lifecycleProvider, observable, subscriber);
    }

    /**
     * Google flows send an auth code under ggauthcode rather than an access token; this bind also
     * gets the null-provider branch that the Facebook bind does not have.
     */
    public static void bindWithGoogle(LifecycleProvider<ActivityEvent> lifecycleProvider, String ggauthcode, String userid, String sptoken, String serverid, String paylevel, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("ggauthcode", ggauthcode);
        requestMap.put("userid", userid);

        if (SecurityPwdManager.getInstance().isUserEnableSecurityPwd()) {
            requestMap.put("sptoken", sptoken);
        }

        requestMap.put("serverid", serverid);
        requestMap.put("paylevel", paylevel);

        Observable<HttpResult> observable = UserServiceFactory.getUserApiService().bindGG(UserRequestBodyFactory.createRequestBody(requestMap));
        if (lifecycleProvider == null) {
            RequestManager.getInstance().request(observable, subscriber);
        } else {
            RequestManager.getInstance().request(lifecycleProvider, observable, subscriber);
        }
    }

    /**
     * Same three keys as loginWithGoogle, sent to regGG; the provider is used without a null check
     * here, while loginWithGoogle checks it.
     */
    public static void registerWithGoogle(LifecycleProvider<ActivityEvent> lifecycleProvider, String ggauthcode, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("ggauthcode", ggauthcode);
        requestMap.put("deviceid", SDKDeviceIdManager.getInstance().getDeviceId());
        requestMap.put("originalid", OriginalIdManager.getInstance().getOriginalId());

        Observable<HttpResult> observable = UserServiceFactory.getUserApiService().regGG(UserRequestBodyFactory.createRequestBody(requestMap));
        RequestManager.getInstance().request(lifecycleProvider, observable, subscriber);
    }

    /**
     * Body matches registerWithGoogle; endpoint loginGG, with the null-provider branch.
     */
    public static void loginWithGoogle(LifecycleProvider<ActivityEvent> lifecycleProvider, String ggauthcode, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("ggauthcode", ggauthcode);
        requestMap.put("deviceid", SDKDeviceIdManager.getInstance().getDeviceId());
        requestMap.put("originalid", OriginalIdManager.getInstance().getOriginalId());

        Observable<HttpResult> observable = UserServiceFactory.getUserApiService().loginGG(UserRequestBodyFactory.createRequestBody(requestMap));
        if (lifecycleProvider == null) {
            RequestManager.getInstance().request(observable, subscriber);
        } else {
            RequestManager.getInstance().request(lifecycleProvider, observable, subscriber);
        }
    }

    /**
     * Sends the auth code, the caller's userId and both looked-up ids to regGGOrBind, and uses the
     * config-from-true dispatch with no lifecycle parameter.
     */
    public static void checkGoogleStatus(String ggauthcode, String userId, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("ggauthcode", ggauthcode);
        requestMap.put("userid", userId);
        requestMap.put("deviceid", SDKDeviceIdManager.getInstance().getDeviceId());
        requestMap.put("originalid", OriginalIdManager.getInstance().getOriginalId());

        Observable<HttpResult> observable = UserServiceFactory.getUserApiService().regGGOrBind(UserRequestBodyFactory.createRequestBody(requestMap));
        RequestConfig config = new RequestConfig(true);
        RequestManager.getInstance().request(observable, config, subscriber);
    }

    /**
     * The Instagram token goes under igaccesstoken, and this bind also adds authid from
     * SDKDeviceIdManager before the conditional sptoken.
     */
    public static void bindWithInstagram(LifecycleProvider<ActivityEvent> lifecycleProvider, String igaccesstoken, String userid, String sptoken, String serverid, String paylevel, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("igaccesstoken", igaccesstoken);
        requestMap.put("userid", userid);
        requestMap.put("authid", SDKDeviceIdManager.getInstance().getAuthId());

        if (SecurityPwdManager.getInstance().isUserEnableSecurityPwd()) {
            requestMap.put("sptoken", sptoken);
        }

        requestMap.put("serverid", serverid);
        requestMap.put("paylevel", paylevel);

        Observable<HttpResult> observable = UserServiceFactory.getUserApiService().bindIG(UserRequestBodyFactory.createRequestBody(requestMap));
        RequestManager.getInstance().request(lifecycleProvider, observable, subscriber);
    }

    /**
     * Same three keys as loginWithInstagram, sent to regIG through the lifecycle overload.
     */
    public static void registerWithInstagram(LifecycleProvider<ActivityEvent> lifecycleProvider, String igaccesstoken, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("igaccesstoken", igaccesstoken);
        requestMap.put("deviceid", SDKDeviceIdManager.getInstance().getDeviceId());
        requestMap.put("originalid", OriginalIdManager.getInstance().getOriginalId());

        Observable<HttpResult> observable = UserServiceFactory.getUserApiService().regIG(UserRequestBodyFactory.createRequestBody(requestMap));
        RequestManager.getInstance().request(lifecycleProvider, observable, subscriber);
    }

    /**
     * Body matches registerWithInstagram; endpoint loginIG.
     */
    public static void loginWithInstagram(LifecycleProvider<ActivityEvent> lifecycleProvider, String igaccesstoken, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("igaccesstoken", igaccesstoken);
        requestMap.put("deviceid", SDKDeviceIdManager.getInstance().getDeviceId());
        requestMap.put("originalid", OriginalIdManager.getInstance().getOriginalId());

        Observable<HttpResult> observable = UserServiceFactory.getUserApiService().loginIG(UserRequestBodyFactory.createRequestBody(requestMap));
        RequestManager.getInstance().request(lifecycleProvider, observable, subscriber);
    }

    /**
     * The body holds only the looked-up deviceid, so the result depends solely on which device
     * makes the call.
     */
    public static void getLatestLogin(HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("deviceid", SDKDeviceIdManager.getInstance().getDeviceId());
        Observable<HttpResult> observable = UserServiceFactory.getUserApiService().getLatestLogin(UserRequestBodyFactory.createRequestBody(requestMap));
        RequestConfig config = new RequestConfig(true);
        RequestManager.getInstance().request(observable, config, subscriber);
    }

    /**
     * Sends the Facebook token with deviceid and originalid to getFBAppFriends using the plain
     * overload.
     */
    public static void getFBAppFriends(String fbAccessToken, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("fbaccesstoken", fbAccessToken);
        requestMap.put("deviceid", SDKDeviceIdManager.getInstance().getDeviceId());
        requestMap.put("originalid", OriginalIdManager.getInstance().getOriginalId());

        Observable<HttpResult> observable = UserServiceFactory.getUserApiService().getFBAppFriends(UserRequestBodyFactory.createRequestBody(requestMap));
        RequestManager.getInstance().request(observable, subscriber);
    }

    /**
     * Pairs the caller's userid with this device's deviceid for removeLatestLogin, so a removal
     * targets that user on this device only.
     */
    public static void removeLatestLoginEmail(String userid, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("userid", userid);
        requestMap.put("deviceid", SDKDeviceIdManager.getInstance().getDeviceId());

        Observable<HttpResult> observable = UserServiceFactory.getUserApiService().removeLatestLogin(UserRequestBodyFactory.createRequestBody(requestMap));
        RequestConfig requestConfig = new RequestConfig(true);
        RequestManager.getInstance().request(observable, requestConfig, subscriber);
    }

    /**
     * WeChat calls send the token under accesstoken, with no platform prefix, plus openid and
     * wxlang; register and login build identical bodies and differ only in endpoint.
     */
    public static void loginWithWechat(LifecycleProvider<ActivityEvent> lifecycleProvider, String access_token, String openid, String wxlang, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("accesstoken", access_token);
        requestMap.put("openid", openid);
        requestMap.put("wxlang", wxlang);
        requestMap.put("deviceid", SDKDeviceIdManager.getInstance().getDeviceId());
        requestMap.put("originalid", OriginalIdManager.getInstance().getOriginalId());

        Observable<HttpResult> observable = UserServiceFactory.getUserApiService().loginWechat(UserRequestBodyFactory.createRequestBody(requestMap));
        if (lifecycleProvider == null) {
            RequestManager.getInstance().request(observable, subscriber);
        } else {
            RequestManager.getInstance().request(lifecycleProvider, observable, subscriber);
        }
    }

    /**
     * The only bind taking openid and wxlang; it then applies the same sptoken gate and
     * serverid/paylevel keys as the other five bind methods.
     */
    public static void bindWithWechat(LifecycleProvider<ActivityEvent> lifecycleProvider, String access_token, String openid, String wxlang, String userid, String sptoken, String serverid, String paylevel, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("accesstoken", access_token);
        requestMap.put("openid", openid);
        requestMap.put("wxlang", wxlang);
        requestMap.put("userid", userid);

        if (SecurityPwdManager.getInstance().isUserEnableSecurityPwd()) {
            requestMap.put("sptoken", sptoken);
        }

        requestMap.put("serverid", serverid);
        requestMap.put("paylevel", paylevel);

        Observable<HttpResult> observable = UserServiceFactory.getUserApiService().bindWechat(UserRequestBodyFactory.createRequestBody(requestMap));
        if (lifecycleProvider == null) {
            RequestManager.getInstance().request(observable, subscriber);
        } else {
            RequestManager.getInstance().request(lifecycleProvider, observable, subscriber);
        }
    }

    /**
     * Same five keys as loginWithWechat, sent to regWechat with the null-provider branch.
     */
    public static void registerWithWechat(LifecycleProvider<ActivityEvent> lifecycleProvider, String access_token, String openid, String wxlang, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("accesstoken", access_token);
        requestMap.put("openid", openid);
        requestMap.put("wxlang", wxlang);
        requestMap.put("deviceid", SDKDeviceIdManager.getInstance().getDeviceId());
        requestMap.put("originalid", OriginalIdManager.getInstance().getOriginalId());

        Observable<HttpResult> observable = UserServiceFactory.getUserApiService().regWechat(UserRequestBodyFactory.createRequestBody(requestMap));
        if (lifecycleProvider == null) {
            RequestManager.getInstance().request(observable, subscriber);
        } else {
            RequestManager.getInstance().request(lifecycleProvider, observable, subscriber);
        }
    }


    /******== Security pwd ===========================================================================================================************************/
    public static void getSecurityPwdStatus(String userid, HttpResultSubscriber subscriber) {
        // From here on requests go to getSecurityPwdApiService rather than the user API service;
        // this status query sends only userid and uses the config-from-true dispatch.
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("userid", userid);

        Observable<HttpResult> observable = UserServiceFactory.getSecurityPwdApiService()
                .getUserSafePassStatus(UserRequestBodyFactory.createRequestBody(requestMap));
        RequestConfig requestConfig = new RequestConfig(true);
        RequestManager.getInstance().request(observable, requestConfig, subscriber);
    }

    /**
     * The security password travels under safepassword, the same key closeSecurityPwd and
     * verifySecurityPwd use.
     */
    public static void setSecurityPwd(LifecycleProvider<ActivityEvent> lifecycleProvider, String id, String password, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("userid", id);
        requestMap.put("safepassword", password);

        Observable<HttpResult> observable = UserServiceFactory.getSecurityPwdApiService().setUserSafePass(UserRequestBodyFactory.createRequestBody(requestMap));
        if (lifecycleProvider == null) {
            RequestManager.getInstance().request(observable, subscriber);
        } else {
            RequestManager.getInstance().request(lifecycleProvider, observable, subscriber);
        }
    }

    /**
     * Body is identical to setSecurityPwd; only the endpoint, closeBySafePass, differs.
     */
    public static void closeSecurityPwd(LifecycleProvider<ActivityEvent> lifecycleProvider, String id, String password, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("userid", id);
        requestMap.put("safepassword", password);

        Observable<HttpResult> observable = UserServiceFactory.getSecurityPwdApiService().closeBySafePass(UserRequestBodyFactory.createRequestBody(requestMap));
        if (lifecycleProvider == null) {
            RequestManager.getInstance().request(observable, subscriber);
        } else {
            RequestManager.getInstance().request(lifecycleProvider, observable, subscriber);
        }
    }

    /**
     * Sends only userid, unlike getEmailVC, which sends an email and language to a different
     * service's getEmailVc.
     */
    public static void getSecurityPwdEmailVC(LifecycleProvider<ActivityEvent> lifecycleProvider, String id, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("userid", id);

        Observable<HttpResult> observable = UserServiceFactory.getSecurityPwdApiService().getEmailVc(UserRequestBodyFactory.createRequestBody(requestMap));
        if (lifecycleProvider == null) {
            RequestManager.getInstance().request(observable, subscriber);
        } else {
            RequestManager.getInstance().request(lifecycleProvider, observable, subscriber);
        }
    }

    /**
     * Pairs the userid with an emailvc value for closeByEmailVc, offering a second close path that
     * needs no safepassword.
     */
    public static void closeSecurityPwdByEmailVC(LifecycleProvider<ActivityEvent> lifecycleProvider, String id, String emailvc, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("userid", id);
        requestMap.put("emailvc", emailvc);

        Observable<HttpResult> observable = UserServiceFactory.getSecurityPwdApiService().closeByEmailVc(UserRequestBodyFactory.createRequestBody(requestMap));
        if (lifecycleProvider == null) {
            RequestManager.getInstance().request(observable, subscriber);
        } else {
            RequestManager.getInstance().request(lifecycleProvider, observable, subscriber);
        }
    }

    /**
     * Uses oldpassword and newpassword, whereas changePassword puts its new value under password;
     * the two key sets are not interchangeable.
     */
    public static void modifySecurityPwd(LifecycleProvider<ActivityEvent> lifecycleProvider, String id, String oldpassword, String newpassword, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("userid", id);
        requestMap.put("oldpassword", oldpassword);
        requestMap.put("newpassword", newpassword);

        Observable<HttpResult> observable = UserServiceFactory.getSecurityPwdApiService().modifySafePassword(UserRequestBodyFactory.createRequestBody(requestMap));
        if (lifecycleProvider == null) {
            RequestManager.getInstance().request(observable, subscriber);
        } else {
            RequestManager.getInstance().request(lifecycleProvider, observable, subscriber);
        }
    }

    /**
     * Sends userid with the same serverid and paylevel pair that the bind methods send, to
     * isNeedSpCheck.
     */
    public static void isSecurityPwdNeedCheck(LifecycleProvider<ActivityEvent> lifecycleProvider, String id, String serverid, String paylevel, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("userid", id);
        requestMap.put("serverid", serverid);
        requestMap.put("paylevel", paylevel);

        Observable<HttpResult> observable = UserServiceFactory.getSecurityPwdApiService().isNeedSpCheck(UserRequestBodyFactory.createRequestBody(requestMap));
        if (lifecycleProvider == null) {
            RequestManager.getInstance().request(observable, subscriber);
        } else {
            RequestManager.getInstance().request(lifecycleProvider, observable, subscriber);
        }
    }

    /**
     * Same userid and safepassword keys as setSecurityPwd, sent to checkSafePassword with the
     * null-provider branch.
     */
    public static void verifySecurityPwd(LifecycleProvider<ActivityEvent> lifecycleProvider, String id, String safePwd, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("userid", id);
        requestMap.put("safepassword", safePwd);

        Observable<HttpResult> observable = UserServiceFactory.getSecurityPwdApiService().checkSafePassword(UserRequestBodyFactory.createRequestBody(requestMap));
        if (lifecycleProvider == null) {
            RequestManager.getInstance().request(observable, subscriber);
        } else {
            RequestManager.getInstance().request(lifecycleProvider, observable, subscriber);
        }
    }
}

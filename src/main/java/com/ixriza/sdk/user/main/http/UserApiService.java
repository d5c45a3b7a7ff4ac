/*
 * Declares the Retrofit endpoints of the user service: account and guest registration, password
 * login and recovery, email codes, third-party login, and registration and guest binding for
 * Facebook, Google, WeChat and Instagram, plus latest-login records. Each method posts a
 * caller-built RequestBody to a relative path and returns an RxJava Observable of the shared
 * HttpResult envelope; UserServiceFactory binds the interface to the user-center base URL.
 */
package com.ixriza.sdk.user.main.http;

import com.ixriza.sdk.http.HttpResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Paths have no leading slash, so Retrofit resolves them against the base URL's path rather than
 * its host root, which means the base URL has to end with "/". The interface fixes no field names
 * or encoding; what each body holds is decided entirely by whoever builds the RequestBody, and the
 * "visitor/" paths group the guest login, registration and binding calls. Reading any result means
 * inspecting HttpResult, since every endpoint shares that one response type.
 */
public interface UserApiService {

    /**
     * 获取邮箱验证码
     */
    @POST("user/getEmailVc")
    Observable<HttpResult> getEmailVc(@Body RequestBody body);

    /**
     * 重置用户密码
     */
    @POST("user/resetPassword")
    Observable<HttpResult> resetPassword(@Body RequestBody body);

    /**
     * 修改密码
     */
    @POST("user/modifyPassword")
    Observable<HttpResult> modifyPassword(@Body RequestBody body);

    /**
     * 获取用户信息
     */
    @POST("user/getInfo")
    Observable<HttpResult> getInfo(@Body RequestBody body);

    /**
     * 注册用户
     */
    @POST("user/reg")
    Observable<HttpResult> userReg(@Body RequestBody body);

    /**
     * 用户登录
     */
    @POST("user/login")
    Observable<HttpResult> userLogin(@Body RequestBody body);

    /**
     * 游客登录
     */
    @POST("visitor/login")
    Observable<HttpResult> visitorLogin(@Body RequestBody body);

    /**
     * 注册用户，并绑定facebook
     */
    @POST("user/regFB")
    Observable<HttpResult> regFB(@Body RequestBody body);

    /**
     * FB登录
     */
    @POST("user/loginFB")
    Observable<HttpResult> loginFB(@Body RequestBody body);

    /**
     * 邮箱绑定
     */
    @POST("user/emailBind")
    Observable<HttpResult> emailBind(@Body RequestBody body);

    /**
     * 查询用户平台最近登录
     */
    @POST("user/getLatestLogin")
    Observable<HttpResult> getLatestLogin(@Body RequestBody body);

    /**
     * 删除用户平台最近登录
     */
    @POST("user/removeLatestLogin")
    Observable<HttpResult> removeLatestLogin(@Body RequestBody body);

    /**
     * 获取已获取应用权限的用户的好友ID列表
     */
    @POST("user/getFBAppFriends")
    Observable<HttpResult> getFBAppFriends(@Body RequestBody body);

    /**
     * 注册用户，并绑定google
     */
    @POST("user/regGG")
    Observable<HttpResult> regGG(@Body RequestBody body);

    /**
     * GG登录
     */
    @POST("user/loginGG")
    Observable<HttpResult> loginGG(@Body RequestBody body);

    /**
     * 注册用户，并绑定WX
     */
    @POST("user/regWX")
    Observable<HttpResult> regWechat(@Body RequestBody body);

    /**
     * WX登录
     */
    @POST("user/loginWX")
    Observable<HttpResult> loginWechat(@Body RequestBody body);

    /**
     * 注册用户，并绑定ig
     */
    @POST("user/regIG")
    Observable<HttpResult> regIG(@Body RequestBody body);

    /**
     * IG登录
     */
    @POST("user/loginIG")
    Observable<HttpResult> loginIG(@Body RequestBody body);

    /**
     * 绑定游客
     */
    @POST("visitor/bind")
    Observable<HttpResult> visitorBind(@Body RequestBody body);

    /**
     * 游客绑定FacebookID
     */
    @POST("visitor/bindFB")
    Observable<HttpResult> bindFB(@Body RequestBody body);

    /**
     * 游客绑定GoogleID
     */
    @POST("visitor/bindGG")
    Observable<HttpResult> bindGG(@Body RequestBody body);

    /**
     * 游客绑定WeChatID
     */
    @POST("visitor/bindWX")
    Observable<HttpResult> bindWechat(@Body RequestBody body);

    /**
     * 游客绑定InstagramID
     */
    @POST("visitor/bindIG")
    Observable<HttpResult> bindIG(@Body RequestBody body);

    /**
     * 游客账户注册
     */
    @POST("visitor/reg")
    Observable<HttpResult> visitorReg(@Body RequestBody body);

    /**
     * 注册用户或绑定google
     */
    @POST("user/regGGOrBind")
    Observable<HttpResult> regGGOrBind(@Body RequestBody body);

}

package com.ixriza.sdk.user.http;

import com.ixriza.sdk.http.HttpResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 用户相关的Http请求
 */

public interface UserApiService {
    /**============================== for Facebook =======================================**/

    /**
     * 使用Facebook注册\登录到GAMCO,授权获取
     */
    @POST("user/loginFB")
    Observable<HttpResult> loginFB(@Body RequestBody body);

    /**
     * 使用Facebook注册\登录到GAMCO,用于进行注册并登录GAMCO
     */
    @POST("user/regFB")
    Observable<HttpResult> regFB(@Body RequestBody body);

    /**
     * 使用Facebook注册\登录到GAMCO,获取Facebook好友和APP好友
     */
    @POST("user/getFBAppFriends")
    Observable<HttpResult> getFBAppFriends(@Body RequestBody body);

    /**
     * 使用Facebook注册\登录到GAMCO,用于进行将已有游客账号绑定Facebook账号
     */
    @POST("visitor/bindFB")
    Observable<HttpResult> bindFB(@Body RequestBody body);

    /**============================== for Google =======================================**/

    /**
     * 用户使用GG账号到GAMCO进行注册
     */
    @POST("user/regGG")
    Observable<HttpResult> regGG(@Body RequestBody body);

    /**
     * 用户使用GG账号到GAMCO进行注册或绑定
     */
    @POST("user/regGGOrBind")
    Observable<HttpResult> regGGOrBind(@Body RequestBody body);

    /**
     * 使用GG账号登录GAMCO
     */
    @POST("user/loginGG")
    Observable<HttpResult> loginGG(@Body RequestBody body);

    /**
     * 使用GG注册到GAMCO,用于进行将已有游客账号绑定Google账号
     */
    @POST("visitor/bindGG")
    Observable<HttpResult> bindGG(@Body RequestBody body);

    /**============================== for Instagram =======================================**/

    /**
     * 用户使用Ins账号到GAMCO进行注册
     */
    @POST("user/regIG")
    Observable<HttpResult> regIG(@Body RequestBody body);

    /**
     * 用户使用Ins账号到GAMCO进行登陆
     */
    @POST("user/loginIG")
    Observable<HttpResult> loginIG(@Body RequestBody body);

    /**
     * 用户使用Ins账号到GAMCO进行绑定
     */
    @POST("visitor/bindIG")
    Observable<HttpResult> bindIG(@Body RequestBody body);
}

/*
 * Retrofit declarations for two GET calls. One exchanges an authorization code, app id and secret
 * for a WechatToken. The other uses that token and openid to fetch a WechatUser.
 */
package com.ixriza.sdk.user.wechat;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WechatHttpService {

  @GET("oauth2/access_token") Call<WechatToken> getToken(
    @Query("appid") String appid, @Query("secret") String secret, @Query("code") String code,
    @Query("grant_type") String grantType);

  @GET("userinfo")
  Call<WechatUser> getUser(@Query("access_token") String token, @Query("openid") String openid, @Query("lang") String lang);

}

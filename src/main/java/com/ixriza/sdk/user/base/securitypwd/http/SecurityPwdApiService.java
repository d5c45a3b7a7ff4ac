package com.ixriza.sdk.user.base.securitypwd.http;

import com.ixriza.sdk.http.HttpResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints for the security password. Every call posts a RequestBody the caller has
 * already built and returns an Observable<HttpResult>, so the request fields are decided by the
 * caller, not here. Each path has no leading slash, so Retrofit resolves it against the base URL
 * of the instance that creates this service.
 */
public interface SecurityPwdApiService {

    /**
     * 设置安全码
     *
     * @param body    RequestBody
     * @return Observable<HttpResult>
     */
    @POST("safePass/setUserSafePass")
    Observable<HttpResult> setUserSafePass(@Body RequestBody body);

    /**
     * 校验安全码
     *
     * @param body    RequestBody
     * @return Observable<HttpResult>
     */
    @POST("safePass/checkSafePassword")
    Observable<HttpResult> checkSafePassword(@Body RequestBody body);

    /**
     * 修改安全码
     *
     * @param body    RequestBody
     * @return Observable<HttpResult>
     */
    @POST("safePass/modifySafePassword")
    Observable<HttpResult> modifySafePassword(@Body RequestBody body);

    /**
     * 获取用户安全码开关及设置安全码的状态
     *
     * @param body    RequestBody
     * @return Observable<HttpResult>
     */
    @POST("safePass/getUserSafePassStatus")
    Observable<HttpResult> getUserSafePassStatus(@Body RequestBody body);

    /**
     * 获取向绑定邮箱发送关闭安全码的验证码
     *
     * @param body    RequestBody
     * @return Observable<HttpResult>
     */
    @POST("safePass/getEmailVc")
    Observable<HttpResult> getEmailVc(@Body RequestBody body);


    /**
     * 使用邮箱验证码关闭安全码
     *
     * @param body    RequestBody
     * @return Observable<HttpResult>
     */
    @POST("safePass/closeByEmailVc")
    Observable<HttpResult> closeByEmailVc(@Body RequestBody body);


    /**
     * 使用安全码关闭安全码
     *
     * @param body    RequestBody
     * @return Observable<HttpResult>
     */
    @POST("safePass/closeBySafePass")
    Observable<HttpResult> closeBySafePass(@Body RequestBody body);

    /**
     * 查询是否需要校验安全码
     *
     * @param body    RequestBody
     * @return Observable<HttpResult>
     */
    @POST("safePass/isNeedSpCheck")
    Observable<HttpResult> isNeedSpCheck(@Body RequestBody body);
}

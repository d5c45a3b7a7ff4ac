/*
 * Declares the social (forum) endpoints as a Retrofit interface. Each method POSTs its RequestBody
 * to a path relative to BASE_SOCIAL_URL, the URL that SdkServiceFactory binds this interface to.
 * Each method returns an RxJava 2 Observable of HttpResult. With Retrofit's RxJava 2 adapter, no
 * request is sent until that Observable is subscribed. The caller builds every body, so this
 * interface fixes no field names or formats.
 */
package com.ixriza.sdk.common.http.apiservice;

import com.ixriza.sdk.http.HttpResult;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The paths are sent exactly as written, so changing their case or spelling changes the URL that
 * is called.
 */
public interface SocialApiService {

    @POST("main/getIndex")
    Observable<HttpResult> getIndex(@Body RequestBody requestBody);

    @POST("app/getGameConfig")
    Observable<HttpResult> getGameConfig(@Body RequestBody requestBody);

    @POST("board/getDetail")
    Observable<HttpResult> getBoardDetail(@Body RequestBody requestBody);

    @POST("board/getAllBoardList")
    Observable<HttpResult> getAllBoardList(@Body RequestBody requestBody);

    @POST("post/getListByBoard")
    Observable<HttpResult> getListByBoard(@Body RequestBody requestBody);

    @POST("post/getDetail")
    Observable<HttpResult> getPostDetail(@Body RequestBody requestBody);

    @POST("app/getGameInfo")
    Observable<HttpResult> getGameInfo(@Body RequestBody requestBody);

    @POST("post/getCommentList")
    Observable<HttpResult> getPostCommentList(@Body RequestBody requestBody); //获取Comment

    @POST("post/add")
    Observable<HttpResult> addPost(@Body RequestBody requestBody);

    @POST("vote/vote")
    Observable<HttpResult> votePost(@Body RequestBody requestBody);

    /**
     * likePost and cancelLikePost are separate endpoints rather than one toggle, so the caller
     * must track the current like state to choose between them.
     */
    @POST("post/like")
    Observable<HttpResult> likePost(@Body RequestBody requestBody);

    @POST("post/cancelLike")
    Observable<HttpResult> cancelLikePost(@Body RequestBody requestBody);

    @POST("post/reply")
    Observable<HttpResult> replyPost(@Body RequestBody requestBody); //回帖

    @POST("appuser/updateGameUser")
    Observable<HttpResult> updateGameUser(@Body RequestBody requestBody);

    @POST("post/reportShare")
    Observable<HttpResult> reportShare(@Body RequestBody requestBody); //记录分享的次数

    @POST("message/getMsgList")
    Observable<HttpResult> getMsgList(@Body RequestBody requestBody); //获取消息列表

    @POST("message/markAsRead")
    Observable<HttpResult> markAsRead(@Body RequestBody requestBody); //将消息标记为已读

    @POST("main/getUnreadMsgCount")
    Observable<HttpResult> getUnreadMsgCount(@Body RequestBody requestBody);//获取总的未读消息数量

    /**
     * Paired with cancelFollowBoard below; following is likewise not a toggle.
     */
    @POST("board/follow")
    Observable<HttpResult> followBoard(@Body RequestBody requestBody);//关注版块

    @POST("main/getCommunityMsgCount")
    Observable<HttpResult> getCommunityMsgCount(@Body RequestBody requestBody);//获取论坛首页的未读消息数量

    @POST("board/cancelFollow")
    Observable<HttpResult> cancelFollowBoard(@Body RequestBody requestBody);//取消关注版块

    @POST("post/delete")
    Observable<HttpResult> deletePost(@Body RequestBody requestBody);//删除帖子

    @POST("post/edit")
    Observable<HttpResult> editPost(@Body RequestBody requestBody);//修改帖子

    @POST("post/reportPost")
    Observable<HttpResult> reportPost(@Body RequestBody requestBody);//游戏内举报帖子

    @POST("app/getGameSettings")
    Observable<HttpResult> getGameSettings(@Body RequestBody requestBody);//获取游戏设置

    /**
     * This is a multipart request. The JSON-style body travels as a part named "request". The
     * unnamed file part must be a MultipartBody.Part that carries its own form name and filename,
     * because Retrofit takes the name from the part itself.
     */
    @Multipart
    @POST("file/upload")
    Observable<HttpResult> uploadFile(@Part("request") RequestBody requestBody, @Part MultipartBody.Part file);
}

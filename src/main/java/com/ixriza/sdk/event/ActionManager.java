/*
 * Reports user actions, each named by an ACTION_ constant and qualified by a SOURCE_ string, to a
 * remote audit endpoint. Callers get the shared instance and either call reportAction directly or
 * use one of the two wrappers, which fix the action and build the custom parameter. reportAction
 * first asks OriginalIdManager for the original id and does everything else inside the load
 * callback. There it reads the app context, puts the user id, a DeviceInfo snapshot and the
 * caller's values into a map, turns the map into a request body and hands the resulting Observable
 * to RequestManager with a SimpleSubscriber. Nothing is returned to the caller.
 */
package com.ixriza.sdk.event;

import android.content.Context;
import android.text.TextUtils;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.http.SdkRequestBodyFactory;
import com.ixriza.sdk.base.ids.OriginalIdManager;
import com.ixriza.sdk.base.provider.UserProvider;
import com.ixriza.sdk.common.http.SdkServiceFactory;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.config.RequestConfig;
import com.ixriza.sdk.http.config.ResponseConfig;
import com.ixriza.sdk.http.subscriber.SimpleSubscriber;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionManager {

    private static volatile ActionManager actionManager;

    /**
     * Returns the stored instance, creating one when none is stored yet.
     */
    public static ActionManager getInstance() {
        if (actionManager == null) {
            actionManager = new ActionManager();
        }
        return actionManager;
    }

    /**
     * * 进入Discuss
     */
    public static final String ACTION_DISCUSS_VISIT = "ACTION_DISCUSS_VISIT";

    /**
     * * 进入留言
     */
    public static final String ACTION_MESSAGE_VISIT = "ACTION_MESSAGE_VISIT";

    /**
     * * 进入版块
     */
    public static final String ACTION_TAG_VISIT = "ACTION_TAG_VISIT";

    /**
     * * 用户关注板块
     */
    public static final String ACTION_TAG_FOLLOW = "ACTION_TAG_FOLLOW";

    /**
     * 进入最新版块，最热版块，推荐版块
     */
    public static final String ACTION_TAG_ALL_VISIT = "ACTION_TAG_ALL_VISIT";

    /**
     * 进入Service页签
     */
    public static final String ACTION_SUPPORT_VISIT = "ACTION_SUPPORT_VISIT";

    /**
     * 进入我的Issues页
     */
    public static final String ACTION_MY_ISSUES_VISIT = "ACTION_MY_ISSUES_VISIT";

    /**
     * 进入Issue详情页
     */
    public static final String ACTION_ISSUE_VISIT = "ACTION_ISSUE_VISIT";

    /**
     * 进入发帖页
     */
    public static final String ACTION_POST_VISIT = "ACTION_POST_VISIT";

    /**
     * CPE用户安装Gamco成功
     */
    public static final String ACTION_GAMCO_INSTALL = "ACTION_GAMCO_INSTALL";

    /**
     * CPE用户登入Gamco
     */
    public static final String ACTION_GAMCO_PLAY = "ACTION_GAMCO_PLAY";


    /**
     * ACTION == ACTION_SUPPORT_VISIT 时对应的SOURCE
     */
    public static final String SOURCE_SUPPORT_VISIT_TAB = "Tab";// 底部页签
    /**
     * Holds the same text as SOURCE_MY_ISSUES_VISIT_GAME, so a receiver can tell the two apart
     * only through the action sent with them; "Messages" is likewise shared by the post-visit and
     * tag-visit groups.
     */
    public static final String SOURCE_SUPPORT_VISIT_GAME = "Game";// 游戏内

    /**
     * ACTION == ACTION_MY_ISSUES_VISIT 时对应的SOURCE
     */
    public static final String SOURCE_MY_ISSUES_VISIT_SUPPORT = "Support";// 底部页签
    public static final String SOURCE_MY_ISSUES_VISIT_GAME = "Game";// 游戏内

    /**
     * ACTION == ACTION_ISSUE_VISIT 时对应的SOURCE
     */
    public static final String SOURCE_ISSUE_VISIT_MY_ISSUES= "MyIssues";
    public static final String SOURCE_ISSUE_VISIT_PUSH = "Push";

    /**
     * ACTION == ACTION_POST_VISIT 时对应的SOURCE
     */
    public static final String SOURCE_POST_VISIT_MESSAGES = "Messages";
    public static final String SOURCE_POST_VISIT_LATEST_POSTS = "LatestPosts";
    public static final String SOURCE_POST_VISIT_POPULAR_POSTS = "PopularPosts";
    public static final String SOURCE_POST_VISIT_BOARD_MORE_DETAILS = "BoardMoreDetails";
    public static final String SOURCE_POST_VISIT_BOARD_POPULAR_POSTS = "BoardPopularPosts";
    public static final String SOURCE_POST_VISIT_BOARD_LATEST_POSTS = "BoardLatestPosts";

    /**
     * ACTION == ACTION_TAG_VISIT 时对应的SOURCE
     */
    public static final String SOURCE_TAG_VISIT_MESSAGES = "Messages";
    public static final String SOURCE_TAG_VISIT_POST_DETAILS = "PostDetail";
    public static final String SOURCE_TAG_VISIT_BOARDS = "Boards";
    public static final String SOURCE_TAG_VISIT_MY_BOARDS = "MyBoards";
    public static final String SOURCE_TAG_VISIT_RECOMMENDED_BOARDS = "RecommendedBoards";

    /**
     * ACTION == ACTION_TAG_FOLLOW 时对应的SOURCE
     */
    public static final String SOURCE_TAG_FOLLOW_BOARD_POSTS = "BoardPosts";



    /**
     * Sends one audit record asynchronously: the method returns at once, and the map is built only
     * when the original id load reports completion, so the device section is gathered at that
     * later moment. action, source and customParam go into the map as passed, so a null
     * customParam, as from reportMyIssuesVisit, is stored as a null map value.
     */
    public void reportAction(String action, String source, String customParam) {
        OriginalIdManager.getInstance().getOriginalId(new OriginalIdManager.OnOriginalIdLoadListener() {
            @Override
            public void onLoadComplete(String originalId) {
                Context context = Global.getAppContext();
                // Without an app context no device snapshot can be taken, so the record is dropped
                // silently and nothing retries it.
                if (context == null) {
                    return;
                }

                Map<String, Object> map = new HashMap<>();
                String userId = UserProvider.getUserId();
                // A null or empty user id is sent as an empty string rather than left out, so the
                // userId key is always present.
                map.put("userId", TextUtils.isEmpty(userId) ? "" : userId);
                // The device snapshot is sent as the JSON text of the object getInfo returns, not
                // as a nested object, unlike EventManager, which puts the DeviceInfo instance
                // itself in its maps.
                map.put("device", new DeviceInfo().getInfo(context).toString());
                map.put("action", action);
                map.put("source", source);
                map.put("customParam", customParam);

                ResponseConfig responseConfig = new ResponseConfig(false);
                // The call is built here and then handed, with the two config objects, to
                // RequestManager, which runs it and passes the HttpResult to the SimpleSubscriber.
                Observable<HttpResult> observable = SdkServiceFactory.getSupportApiService().actionAudit(SdkRequestBodyFactory.createRequestBody(map));
                RequestConfig requestConfig = new RequestConfig(true);
                RequestManager.getInstance().request(observable, requestConfig, new SimpleSubscriber(responseConfig));
            }
        });
    }

    /**
     * Wraps the post id in a one-key JSON object and reports it as ACTION_ISSUE_VISIT; for
     * example, postId 42 gives the custom parameter {"postId":42}. If put threw, the stack trace
     * is printed and the text of the still-empty object, {}, is sent instead.
     */
    public void reportIssueVisit(int postId, String source) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("postId", postId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportAction(ACTION_ISSUE_VISIT, source, jsonObject.toString());
    }

    /**
     * Reports ACTION_MY_ISSUES_VISIT with no custom parameter; the SOURCE_MY_ISSUES_VISIT_
     * constants are the sources listed for this action.
     */
    public void reportMyIssuesVisit(String source) {
        reportAction(ACTION_MY_ISSUES_VISIT, source, null);
    }

}

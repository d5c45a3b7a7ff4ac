/*
 * Reports user actions on the community and support screens to the support service's action-audit
 * endpoint. Callers pass one of the ACTION_ names, a matching SOURCE_ tag and an optional
 * customParam string. reportAction waits until OriginalIdManager calls back that its id has
 * loaded. It then builds a body from the user id, a device JSON snapshot from DeviceInfo and the
 * three arguments, and hands it to RequestManager. The two helpers wrap the issue-visit and
 * my-issues-visit reports.
 */
package com.ixriza.sdk.gamco.event;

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

    /**
     * Action names sent as the "action" field; each value is the same text as its constant's name.
     */
    public static final String ACTION_TAG_ALL_VISIT = "ACTION_TAG_ALL_VISIT";
    public static final String ACTION_TAG_VISIT = "ACTION_TAG_VISIT";
    public static final String ACTION_TAG_FOLLOW = "ACTION_TAG_FOLLOW";
    public static final String ACTION_MESSAGE_VISIT = "ACTION_MESSAGE_VISIT";
    public static final String ACTION_MY_ISSUES_VISIT = "ACTION_MY_ISSUES_VISIT";
    public static final String ACTION_ISSUE_VISIT = "ACTION_ISSUE_VISIT";
    public static final String ACTION_DISCUSS_VISIT = "ACTION_DISCUSS_VISIT";
    public static final String ACTION_SUPPORT_VISIT = "ACTION_SUPPORT_VISIT";
    public static final String ACTION_GAMCO_PLAY = "ACTION_GAMCO_PLAY";
    public static final String ACTION_GAMCO_INSTALL = "ACTION_GAMCO_INSTALL";
    public static final String ACTION_POST_VISIT = "ACTION_POST_VISIT";

    /**
     * Source tags sent as the "source" field. Several share a value: SOURCE_MY_ISSUES_VISIT_GAME
     * and SOURCE_SUPPORT_VISIT_GAME both send "Game", and the two Messages tags both send
     * "Messages". The sent value alone therefore does not say which of them was used.
     */
    public static final String SOURCE_TAG_VISIT_MESSAGES = "Messages";
    public static final String SOURCE_TAG_VISIT_MY_BOARDS = "MyBoards";
    public static final String SOURCE_TAG_VISIT_BOARDS = "Boards";
    public static final String SOURCE_TAG_VISIT_POST_DETAILS = "PostDetail";
    public static final String SOURCE_TAG_VISIT_RECOMMENDED_BOARDS = "RecommendedBoards";
    public static final String SOURCE_MY_ISSUES_VISIT_GAME = "Game";
    public static final String SOURCE_MY_ISSUES_VISIT_SUPPORT = "Support";
    public static final String SOURCE_ISSUE_VISIT_PUSH = "Push";
    public static final String SOURCE_ISSUE_VISIT_MY_ISSUES = "MyIssues";
    public static final String SOURCE_SUPPORT_VISIT_TAB = "Tab";
    public static final String SOURCE_SUPPORT_VISIT_GAME = "Game";
    public static final String SOURCE_TAG_FOLLOW_BOARD_POSTS = "BoardPosts";
    public static final String SOURCE_POST_VISIT_LATEST_POSTS = "LatestPosts";
    public static final String SOURCE_POST_VISIT_POPULAR_POSTS = "PopularPosts";
    public static final String SOURCE_POST_VISIT_MESSAGES = "Messages";
    public static final String SOURCE_POST_VISIT_BOARD_LATEST_POSTS = "BoardLatestPosts";
    public static final String SOURCE_POST_VISIT_BOARD_POPULAR_POSTS = "BoardPopularPosts";
    public static final String SOURCE_POST_VISIT_BOARD_MORE_DETAILS = "BoardMoreDetails";

    private static volatile ActionManager actionManager;

    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static ActionManager getInstance() {
        if (actionManager == null) {
            actionManager = new ActionManager();
        }

        return actionManager;
    }

    /**
     * Sends one audit request, but only once the id loader calls onLoadComplete. If the
     * application context is null at that moment, the report is dropped with no error. customParam
     * may be null, as reportMyIssuesVisit passes.
     */
    public void reportAction(final String action, final String source, final String customParam) {
        OriginalIdManager.getInstance().getOriginalId(new OriginalIdManager.OnOriginalIdLoadListener() {
            @Override
            public void onLoadComplete(String originalId) {
                Context context = Global.getAppContext();
                if (context != null) {
                    Map<String, Object> reqMap = new HashMap<>();
                    String userId = UserProvider.getUserId();
                    // A null or empty user id is sent as an empty string, so the "userId" key is
                    // always present.
                    if(TextUtils.isEmpty(userId)){
                        userId = "";
                    }
                    reqMap.put("userId", userId);
                    // The device snapshot goes in as JSON text rather than a nested object,
                    // because toString flattens it to a string.
                    reqMap.put("device", new DeviceInfo().getInfo(context).toString());
                    reqMap.put("action", action);
                    reqMap.put("source", source);
                    reqMap.put("customParam", customParam);
                    ResponseConfig resultConfig = new ResponseConfig(false);
                    Observable<HttpResult> observable = SdkServiceFactory.getSupportApiService().actionAudit(SdkRequestBodyFactory.createRequestBody(reqMap));
                    RequestConfig requestConfig = new RequestConfig(true);
                    RequestManager.getInstance().request(observable, requestConfig, new SimpleSubscriber(resultConfig));
                }
            }
        });
    }

    public void reportIssueVisit(int postId, String source) {
        // customParam carries JSON text holding the post id; postId 42 gives {"postId":42}. If put
        // throws, the error is printed and the report still goes out with "{}".
        JSONObject json = new JSONObject();
        try {
            json.put("postId", postId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportAction(ACTION_ISSUE_VISIT, source, json.toString());
    }

    /**
     * No custom parameter, so the request map holds a null value under "customParam".
     */
    public void reportMyIssuesVisit(String source) {
        reportAction(ACTION_MY_ISSUES_VISIT, source, null);
    }
}

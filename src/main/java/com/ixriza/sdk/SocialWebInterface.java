/*
 * Implements SocialInterface by opening web pages in the SDK's WebView activity. Each method
 * builds a URL with SocialWebUrlHelper and hands it to ActivityManager.openSocialWebViewActivity.
 * Social, message, board and post pages use getSocialUrl; FAQs, support, feedback and customer
 * service sessions use getSupportUrl. Parameters go either as a plain string (empty or the
 * caller's source) or as a map of named values. getModuleName returns "social-web", the value
 * SocialManager checks to skip this implementation when the H5 switch is off.
 */
package com.ixriza.sdk;

import android.app.Activity;

import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.web.SocialWebUrlHelper;

import java.util.HashMap;
import java.util.Map;

public class SocialWebInterface implements SocialInterface {

    /**
     * Log prefix; the trailing space separates it from the method name appended in each call.
     */
    private String TAG = "SocialWebInterface ";

    public static SocialWebInterface getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static SocialWebInterface instance = new SocialWebInterface();
    }

    private SocialWebInterface() {
    }

    /**
     * String overload for callers with at most one raw parameter; the Map overload below takes
     * named values.
     */
    private void openSocialWebPage(Activity activity, String module, String params) {
        String url = SocialWebUrlHelper.getSocialUrl(module, params);
        ActivityManager.openSocialWebViewActivity(activity, url);
    }

    private void openSocialWebPage(Activity activity, String module, Map<String, Object> params) {
        String url = SocialWebUrlHelper.getSocialUrl(module, params);
        ActivityManager.openSocialWebViewActivity(activity, url);
    }

    @Override
    public void showSocial(Activity activity) {
        LogUtil.d(TAG + "showSocial");
        // An empty string means the page gets no extra parameters.
        openSocialWebPage(activity, "social", "");
    }

    @Override
    public void showSocialPage(Activity activity, String jump) {
        // The caller's jump value becomes the module name itself, so any page the URL helper
        // accepts can be reached.
        openSocialWebPage(activity, jump, "");
    }

    @Override
    public void showSocialPage(Activity activity, String jump, String source) {
        openSocialWebPage(activity, jump, source);
    }

    /**
     * Same as openSocialWebPage, but the URL comes from the support builder.
     */
    private void openSupportWebPage(Activity activity, String module, String params) {
        String url = SocialWebUrlHelper.getSupportUrl(module, params);
        ActivityManager.openSocialWebViewActivity(activity, url);
    }

    private void openSupportWebPage(Activity activity, String module, Map<String, Object> params) {
        String url = SocialWebUrlHelper.getSupportUrl(module, params);
        ActivityManager.openSocialWebViewActivity(activity, url);
    }

    @Override
    public void showFAQs(Activity activity) {
        LogUtil.d(TAG + "showFAQs");
        openSupportWebPage(activity, "faqs", "");
    }

    @Override
    public void showFAQSectionWithCode(Activity activity, String code, String source) {
        LogUtil.d(TAG + "showFAQSectionWithCode");
        // The code is stored under sectionCode here and under questionCode in
        // showSingleFAQWithCode, so the two pages get differently named values.
        Map<String, Object> map = new HashMap<>();
        map.put("sectionCode", code);
        map.put("source", source);

        openSupportWebPage(activity, "faqSection", map);
    }

    @Override
    public void showSingleFAQWithCode(Activity activity, String code, String source) {
        LogUtil.d(TAG + "showSingleFAQWithCode");
        Map<String, Object> map = new HashMap<>();
        map.put("questionCode", code);
        map.put("source", source);

        openSupportWebPage(activity, "faqQuestion", map);
    }

    @Override
    public void showSupportPage(Activity activity, String jump) {
        openSupportWebPage(activity, jump, "");
    }

    @Override
    public void showSupportPage(Activity activity, String jump, String source) {
        openSupportWebPage(activity, jump, source);
    }

    /**
     * Unlike the FAQ methods, feedback pages get the caller's source under the key entry, not
     * source.
     */
    @Override
    public void feedback(Activity activity, String source) {
        LogUtil.d(TAG + "feedback");
        Map<String, Object> map = new HashMap<>();
        map.put("entry", source);
        openSupportWebPage(activity, "feedback", map);
    }

    @Override
    public void feedback(Activity activity, String source, boolean isDirectToFeedback) {
        LogUtil.d(TAG + "feedback");
        Map<String, Object> map = new HashMap<>();
        map.put("entry", source);
        // The boolean goes into the map boxed as a Boolean, beside the entry value.
        map.put("isDirectToFeedback", isDirectToFeedback);
        openSupportWebPage(activity, "feedback", map);
    }

    @Override
    public void showFeedbackFlow(Activity activity, String source) {
        LogUtil.d(TAG + "showFeedbackFlow");
        Map<String, Object> map = new HashMap<>();
        map.put("entry", source);
        openSupportWebPage(activity, "feedbackFlow", map);
    }

    @Override
    public void showMyIssues(Activity activity, String source) {
        LogUtil.d(TAG + "showMyIssues");
        Map<String, Object> map = new HashMap<>();
        map.put("entry", source);
        openSupportWebPage(activity, "myIssues", map);
    }

    @Override
    public void showMessage(Activity activity, boolean showBuoy) {
        LogUtil.d(TAG + "showMessage");
        Map<String, Object> map = new HashMap<>();
        map.put("showBuoy", showBuoy);
        // Messages use the social URL builder, while the other session-style pages use the support
        // builder.
        openSocialWebPage(activity, "message", map);
    }

    @Override
    public void showCsSession(Activity activity, int issueId) {
        LogUtil.d(TAG + "showCsSession");
        Map<String, Object> map = new HashMap<>();
        // The issueId parameter is sent under the key supportId, the same key showPendingSession
        // uses for its session id.
        map.put("supportId", issueId);

        openSupportWebPage(activity, "csSession", map);
    }

    @Override
    public void showPendingSession(Activity activity, int sessionId, String source) {
        LogUtil.d(TAG + "showPendingSession");
        Map<String, Object> map = new HashMap<>();
        map.put("entry", source);
        map.put("supportId", sessionId);

        openSupportWebPage(activity, "pendingSession", map);
    }

    @Override
    public void showBoardPost(Activity activity, String boardTitle, long boardId, String source) {
        LogUtil.d(TAG + "showBoardPost");
        Map<String, Object> map = new HashMap<>();
        map.put("boardTitle", boardTitle);
        map.put("boardId", boardId);
        map.put("source", source);

        openSocialWebPage(activity, "boardPost", map);
    }

    @Override
    public void showPostDetails(Activity activity, long postId, boolean showKeyboard, String source) {
        LogUtil.d(TAG + "showPostDetails");
        Map<String, Object> map = new HashMap<>();
        map.put("postId", postId);
        // The key is spelled showKeyBoard, with a capital B, unlike the parameter name.
        map.put("showKeyBoard", showKeyboard);
        map.put("source", source);

        openSocialWebPage(activity, "postDetails", map);
    }

    @Override
    public String getModuleName() {
        return "social-web";
    }
}

/*
 * Routes each public entry point to one screen opener after a one-time setup of shared services.
 * Every method that opens a screen goes through start first, so the image loader and caches are
 * ready whichever screen opens first. Page-name methods compare with TextUtils.equals, so a null
 * name takes the default branch. The feedback entry points all end in one helper that builds a
 * fresh strategy from the source each time.
 */
package com.ixriza.sdk.gamco;

import android.app.Activity;
import android.text.TextUtils;

import com.ixriza.sdk.SocialConstants;
import com.ixriza.sdk.SocialInterface;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.event.ActionManager;
import com.ixriza.sdk.gamco.support.faq.FaqFunc;
import com.ixriza.sdk.gamco.support.pendingquestions.hotissuse.faq.HotIssuesFunc;
import com.ixriza.sdk.gamco.support.post.CommonIssuesHandler;
import com.ixriza.sdk.gamco.support.post.strategy.CsPostStrategy;
import com.ixriza.sdk.imageloader.ImageLoaderManager;

/**
 * Native implementation ("social-nd"): each call opens the gamco screen through
 * SdkActivityManager. SocialManager uses it when the H5 switch is off.
 */
public class SocialNativeInterface implements SocialInterface {

    /**
     * Its trailing space separates it from the method name in log lines, for example
     * "SocialNativeInterface showFAQs".
     */
    private String TAG = "SocialNativeInterface ";

    private boolean mStarted = false;

    public static SocialNativeInterface getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and class
     * initialisation makes that creation happen once.
     */
    private static class SingletonHolder {
        private static SocialNativeInterface instance = new SocialNativeInterface();
    }

    /**
     * Private, so only the holder creates the instance.
     */
    private SocialNativeInterface() {
    }

    /**
     * Runs once, on the first call that opens a screen: the my-issues count handler, the FAQ and
     * hot-issue caches, and the image loader the screens display with.
     */
    private void start(Activity activity) {
        if (mStarted) {
            return;
        }
        // The flag is set before the setup steps, so a step that throws is not retried on a later
        // call.
        mStarted = true;
        // The application context is passed here, so the loader never receives the calling
        // activity itself.
        ImageLoaderManager.getInstance().init(activity.getApplicationContext());
        CommonIssuesHandler.getInstance().register();
        FaqFunc.getInstance().update();
        HotIssuesFunc.getInstance().update();
    }

    private void openFeedbackFlow(Activity activity, String source) {
        // Each call builds a new CsPostStrategy for that source, so each flow gets its own
        // strategy instance.
        SdkActivityManager.openPendingQuestionFeedbackFlow(activity, source, new CsPostStrategy(source));
    }

    @Override
    public String getModuleName() {
        return SocialConstants.MODULE_SOCIAL_ND;
    }

    @Override
    public void showSocial(Activity activity) {
        LogUtil.d(TAG + "showSocial");
        start(activity);
        // The third flag false opens the community home; the calls that pass true open the support
        // tab instead.
        SdkActivityManager.openSocialActivity(activity, false, false);
    }

    @Override
    public void showSocialPage(Activity activity, String jump) {
        // The three-argument form does not use source, so passing "" gives the same screen.
        showSocialPage(activity, jump, "");
    }

    /**
     * The page names are the H5 module's: "message" and "allBoards" have screens of their own,
     * any other page opens the community home.
     */
    @Override
    public void showSocialPage(Activity activity, String jump, String source) {
        start(activity);
        // For example, jump "message" opens the message screen through the overload without
        // showBuoy, unlike showMessage, and a null jump opens the home.
        if (TextUtils.equals(jump, "message")) {
            SdkActivityManager.openMessageActivity(activity);
        } else if (TextUtils.equals(jump, "allBoards")) {
            SdkActivityManager.openAllBoardsActivity(activity);
        } else {
            SdkActivityManager.openSocialActivity(activity, false, false);
        }
    }

    @Override
    public void showPostDetails(Activity activity, long postId, boolean showKeyboard, String source) {
        LogUtil.d(TAG + "showPostDetails");
        start(activity);
        // showKeyboard and source pass through unchanged to the details screen.
        SdkActivityManager.openPostDetailsActivity(activity, postId, showKeyboard, source);
    }

    @Override
    public void showBoardPost(Activity activity, String boardTitle, long boardId, String source) {
        LogUtil.d(TAG + "showBoardPost");
        start(activity);
        SdkActivityManager.openBoardPostActivity(activity, boardTitle, boardId, source);
    }

    @Override
    public void showMessage(Activity activity, boolean showBuoy) {
        LogUtil.d(TAG + "showMessage");
        start(activity);
        SdkActivityManager.openMessageActivity(activity, showBuoy);
    }

    @Override
    public void showFAQs(Activity activity) {
        LogUtil.d(TAG + "showFAQs");
        start(activity);
        SdkActivityManager.openSocialActivity(activity, false, true);
    }

    @Override
    public void showFAQSectionWithCode(Activity activity, String code, String source) {
        LogUtil.d(TAG + "showFAQSectionWithCode");
        start(activity);
        SdkActivityManager.openFaqSectionActivity(activity, code, source);
    }

    @Override
    public void showSingleFAQWithCode(Activity activity, String code, String source) {
        LogUtil.d(TAG + "showSingleFAQWithCode");
        start(activity);
        SdkActivityManager.openFaqQuestionByCode(activity, code, source);
    }

    @Override
    public void showSupportPage(Activity activity, String jump) {
        // Here source matters: for faqSection and faqQuestion it is the code, so this overload
        // asks for an empty code.
        showSupportPage(activity, jump, "");
    }

    /**
     * The page names are the H5 module's; the param is the entry, or the section or question
     * code. Any other page opens the support tab.
     */
    @Override
    public void showSupportPage(Activity activity, String jump, String source) {
        start(activity);
        // For example, jump "faqSection" with source "X" opens section "X" and reports "sdk" as
        // the source; "pendingQuestions" ignores source entirely.
        if (TextUtils.equals(jump, "myIssues")) {
            SdkActivityManager.openMyIssuesActivity(activity, source);
        } else if (TextUtils.equals(jump, "pendingQuestions")) {
            SdkActivityManager.openPendingQuestionsActivity(activity);
        } else if (TextUtils.equals(jump, "faqSection")) {
            SdkActivityManager.openFaqSectionActivity(activity, source, "sdk");
        } else if (TextUtils.equals(jump, "faqQuestion")) {
            SdkActivityManager.openFaqQuestionByCode(activity, source, "sdk");
        } else if (TextUtils.equals(jump, "feedback") || TextUtils.equals(jump, "feedbackFlow")) {
            openFeedbackFlow(activity, source);
        } else {
            // Any other name, null included, falls back to the support tab with no error.
            SdkActivityManager.openSocialActivity(activity, false, true);
        }
    }

    @Override
    public void feedback(Activity activity, String source) {
        LogUtil.d(TAG + "feedback");
        start(activity);
        openFeedbackFlow(activity, source);
    }

    /**
     * Not direct: the support tab, which holds the feedback entry.
     */
    @Override
    public void feedback(Activity activity, String source, boolean isDirectToFeedback) {
        LogUtil.d(TAG + "feedback");
        start(activity);
        if (isDirectToFeedback) {
            // Same flow as feedback(activity, source) and showFeedbackFlow.
            openFeedbackFlow(activity, source);
        } else {
            SdkActivityManager.openSocialActivity(activity, false, true);
        }
    }

    @Override
    public void showFeedbackFlow(Activity activity, String source) {
        LogUtil.d(TAG + "showFeedbackFlow");
        start(activity);
        openFeedbackFlow(activity, source);
    }

    @Override
    public void showMyIssues(Activity activity, String source) {
        LogUtil.d(TAG + "showMyIssues");
        start(activity);
        SdkActivityManager.openMyIssuesActivity(activity, source);
        // The visit is reported with the fixed origin "Game" only on this path; opening my-issues
        // through showSupportPage reports nothing.
        ActionManager.getInstance().reportMyIssuesVisit("Game");
    }

    @Override
    public void showCsSession(Activity activity, int issueId) {
        LogUtil.d(TAG + "showCsSession");
        start(activity);
        // Opens the chat for that issue id; no source is passed, unlike the pending session below.
        SdkActivityManager.openChatCSActivity(activity, issueId);
    }

    @Override
    public void showPendingSession(Activity activity, int sessionId, String source) {
        LogUtil.d(TAG + "showPendingSession");
        start(activity);
        // The session id and source go to the screen unchanged.
        SdkActivityManager.openPendingSessionActivity(activity, sessionId, source);
    }
}

/*
 * Contract for a social module passed in through IxriZaSocial.setSocialInterfaces. Its methods
 * open posts, boards, messages, FAQs, support pages, feedback and customer service sessions from a
 * given activity. getModuleName identifies the module, and EventReceiver preloads web views only
 * when it equals SocialConstants.MODULE_SOCIAL_WEB.
 */
package com.ixriza.sdk;

import android.app.Activity;

public interface SocialInterface {

    String getModuleName();

    void showSocial(Activity context) ;

    void showSupportPage(Activity context, String pageType);

    void showSupportPage(Activity context, String pageType, String param);

    void showSocialPage(Activity context, String pageName);

    void showSocialPage(Activity context, String pageName, String pageParam);

    void showPostDetails(Activity context, long postId, boolean showKeyboard, String source);

    void showBoardPost(Activity context, String boardTitle, long boardId, String source);

    void showMessage(Activity activity, boolean isMessage);

    void showFAQs(Activity context);

    void showFAQSectionWithCode(Activity context, String sectionCode, String source);

    void showSingleFAQWithCode(Activity context, String questionCode, String source);

    void showMyIssues(Activity activity, String source);


    void showFeedbackFlow(Activity activity, String from);

    void showCsSession(Activity activity, int csId);

    /**
     * EventReceiver passes "fromIssue" or "fromPendingQuestion" as from, depending on the push
     * action.
     */
    void showPendingSession(Activity activity, int pendingId, String from);

    void feedback(Activity activity, String from);

    void feedback(Activity activity, String from, boolean isShowFetureGuideTip);
}

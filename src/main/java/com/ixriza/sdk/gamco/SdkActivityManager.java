/*
 * Central launcher for the SDK's screens. Each method builds an explicit Intent for one activity,
 * attaches arguments under the KEY_ constants declared here, and starts it. Most start from the
 * given context; the rest use startActivityForResult with a request code. The two feedback-flow
 * methods also choose the screen: openPendingQuestionFeedbackFlow may show a contact page first,
 * and otherwise openFeedbackFlow picks either the category page or the write-post page. Receiving
 * activities must read extras with these keys and the same value types.
 */
package com.ixriza.sdk.gamco;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixriza.sdk.gamco.common.activity.PlayOnlineActivity;
import com.ixriza.sdk.gamco.common.activity.WebViewActivity;
import com.ixriza.sdk.gamco.common.post.WritePostActivity;
import com.ixriza.sdk.gamco.common.post.WritePostStrategy;
import com.ixriza.sdk.event.EventManager;
import com.ixriza.sdk.gamco.social.SocialActivity;
import com.ixriza.sdk.gamco.social.board.AllBoardsActivity;
import com.ixriza.sdk.gamco.social.board.BoardPostActivity;
import com.ixriza.sdk.gamco.social.message.MessageActivity;
import com.ixriza.sdk.gamco.social.post.PostDetailActivity;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqSectionInfo;
import com.ixriza.sdk.gamco.support.base.faq.detail.FaqQuestionActivity;
import com.ixriza.sdk.gamco.support.faq.FaqSearchActivity;
import com.ixriza.sdk.gamco.support.faq.FaqSectionActivity;
import com.ixriza.sdk.gamco.support.myissues.MyIssuesActivity;
import com.ixriza.sdk.gamco.support.myissues.session.CsSessionActivity;
import com.ixriza.sdk.gamco.support.pendingquestions.about.ContactActivity;
import com.ixriza.sdk.gamco.support.pendingquestions.closed.ClosedQuestionsActivity;
import com.ixriza.sdk.gamco.support.pendingquestions.hotissuse.choose.HotIssuesChooseActivity;
import com.ixriza.sdk.gamco.support.pendingquestions.question.PendingQuestionsActivity;
import com.ixriza.sdk.gamco.support.pendingquestions.session.PendingSessionActivity;
import com.ixriza.sdk.gamco.support.post.CsCategoryActivity;
import com.ixriza.sdk.gamco.support.post.CsPostHelper;
import com.ixriza.sdk.gamco.support.post.strategy.SupportPostStrategy;
import com.ixriza.sdk.cs.SupportManager;
import com.ixriza.sdk.utils.StringUtil;

/**
 * GAMCO SDK 中所有 Activity 跳转通过此处类进行统一
 */
public class SdkActivityManager {

    /**
     * Extra keys shared with the receiving screens. A key can carry different data per screen:
     * KEY_SUPPORT_ID holds a support id for the chat screen and a question id for the pending
     * session screen, and KEY_STRATEGY holds either a write-post or a support strategy.
     */
    public final static String KEY_NEED_REFRESH = "NeedRefresh";
    public final static String KEY_SHOW_FAQ = "ShowFaq";
    public final static String KEY_NEED_SHOW_FEEDBACK = "NeedFeedBack";
    public final static String KEY_SECTION_CODE = "SectionCode";
    public final static String KEY_SUPPORT_ID = "SupportId";
    public final static String KEY_EVENT_SOURCE = "EventSource";
    public final static String KEY_QUESTION_ID = "QuestionId";
    public final static String KEY_VIDEO_ID = "VideoId";
    public final static String KEY_FAQ_TYPE = "FaqType";
    public final static String KEY_VIDEO_URL = "VideoUrl";
    public final static String KEY_SECTION_INFO = "SectionInfo";
    public final static String KEY_BOARD_ID = "BoardId";
    public final static String KEY_BOARD_NAME = "BoardName";
    public final static String KEY_STRATEGY = "Strategy";
    public final static String KEY_POST_ID = "PostId";
    public final static String KEY_SHOW_KEYBOARD = "ShowKeyBoard";
    public final static String KEY_REPLY_FAQ_ID = "FaqId";
    public final static String KEY_REPLY_CONTENT = "Content";
    public final static String KEY_POST_SOURCE = "PostSource";
    public final static String KEY_SHOW_BUOY = "ShowBuoy";
    public final static String KEY_ENTRY = "Entry";
    public final static String KEY_QUESTION_CODE = "QuestionCode";
    public static final String KEY_URL = "Url";
    public static final String KEY_JS_TYPE = "JsType";

    /**
     * Request code used by both openBoardPostActivity and openAllBoardsActivity. The caller's
     * onActivityResult sees 3 from either screen and cannot tell them apart by the code alone.
     */
    public final static int RESULT_GET_FOLLOW = 3;


    /**
     * 进入帖子列表页
     */
    public static void openBoardPostActivity(Activity activity, String boardName, long boardId, String eventSource) {
        // boardId is a long extra, so the board screen must read it with getLongExtra.
        Intent boardPostActivity = new Intent(activity, BoardPostActivity.class);
        boardPostActivity.putExtra(KEY_BOARD_NAME, boardName);
        boardPostActivity.putExtra(KEY_BOARD_ID, boardId);
        boardPostActivity.putExtra(KEY_EVENT_SOURCE, eventSource);
        activity.startActivityForResult(boardPostActivity, RESULT_GET_FOLLOW);
    }

    /**
     * PlayOnlineActivity has two entry points: this one sets only KEY_VIDEO_ID, and
     * openPlayWebActivityByUrl sets only KEY_VIDEO_URL, so the player has to check which key is
     * present.
     */
    public static void openPlayWebActivity(Context context, String videoid) {
        Intent intent = new Intent(context, PlayOnlineActivity.class);
        intent.putExtra(KEY_VIDEO_ID, videoid);
        // None of the Context-based launchers add FLAG_ACTIVITY_NEW_TASK. On most Android
        // versions, starting an activity from a non-Activity Context without that flag throws, so
        // callers should pass an Activity.
        context.startActivity(intent);
    }

    public static void openPlayWebActivityByUrl(Context context, String url) {
        Intent intent = new Intent(context, PlayOnlineActivity.class);
        intent.putExtra(KEY_VIDEO_URL, url);
        context.startActivity(intent);
    }

    public static void openMyIssuesActivity(Context context, String entry) {
        Intent intent = new Intent(context, MyIssuesActivity.class);
        intent.putExtra(KEY_ENTRY, entry);
        context.startActivity(intent);
    }

    public static void openWebViewActivity(Context context, String url) {
        // jsType is stored as a null String extra, which the web screen reads back as null.
        openWebViewActivity(context, url, null);
    }


    public static void openWebViewActivity(Context context, String url, String jsType) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_JS_TYPE, jsType);
        context.startActivity(intent);
    }

    public static void openWebViewActivityForResult(Activity activity, String url, String jsType) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_JS_TYPE, jsType);
        // Same extras as the Context variant, but the result returns under
        // WebViewActivity.REQUEST_CODE, so an Activity is required.
        activity.startActivityForResult(intent, WebViewActivity.REQUEST_CODE);
    }

    /**
     * open cs session activity
     *
     * @param context
     * @param supportid
     */
    public static void openChatCSActivity(Context context, int supportid) {
        Intent intent = new Intent(context, CsSessionActivity.class);
        // Stored as an int, so the session screen must use getIntExtra; openPendingSessionActivity
        // reuses this key for a question id.
        intent.putExtra(KEY_SUPPORT_ID, supportid);
        context.startActivity(intent);
    }

    /**
     * 进入帖子详情页
     *
     * @param context
     * @param postId
     * @param showKeyBoard
     * @param postSource
     */
    public static void openPostDetailsActivity(Context context, long postId, boolean showKeyBoard, String postSource) {
        Intent intent = new Intent(context, PostDetailActivity.class);
        // postId goes in as a long and showKeyBoard as a boolean, which fixes the getters the
        // detail screen must use.
        intent.putExtra(KEY_POST_ID, postId);
        intent.putExtra(KEY_SHOW_KEYBOARD, showKeyBoard);
        intent.putExtra(KEY_POST_SOURCE, postSource);
        context.startActivity(intent);
    }

    /**
     * open write post activity
     *
     * @param context
     * @param strategy
     */
    public static void openWritePostActivity(Context context, WritePostStrategy strategy) {
        Intent intent = new Intent(context, WritePostActivity.class);
        // putExtra accepts the strategy only if WritePostStrategy is Serializable or Parcelable,
        // so the receiver gets a copy, not this object.
        intent.putExtra(KEY_STRATEGY, strategy);
        context.startActivity(intent);
    }

    /**
     * open write post activity
     * @param activity
     * @param strategy
     */
    public static void openWritePostActivityForResult(Activity activity, WritePostStrategy strategy) {
        Intent intent = new Intent(activity, WritePostActivity.class);
        intent.putExtra(KEY_STRATEGY, strategy);
        // openFeedbackFlow uses this same request code for the category page, so the caller sees
        // one code whichever page was opened.
        activity.startActivityForResult(intent, WritePostActivity.REQUEST_CODE);
    }

    /**
     * open cs activity
     *
     * @param activity
     * @param entry
     * @param strategy
     */
    public static void openPendingQuestionFeedbackFlow(Activity activity, String entry, SupportPostStrategy strategy) {
        CsPostHelper helper = new CsPostHelper();
        // The contact page opens only when isAidOpenServer() is true, isExceptionEntry(entry) is
        // false and IsShowAid() is true; any other combination goes straight to openFeedbackFlow.
        if (helper.isAidOpenServer() && !helper.isExceptionEntry(entry) && SupportManager.getInstance().IsShowAid()) {
            Intent intent = new Intent(activity, ContactActivity.class);
            intent.putExtra(KEY_ENTRY, entry);
            intent.putExtra(KEY_STRATEGY, strategy);
            // Started without a request code, so unlike the write-post path, no result returns to
            // the caller from this branch.
            activity.startActivity(intent);
            // The page view is logged only on this branch, after the launch.
            EventManager.getInstance().logContactSelectPageView();
        } else {
            openFeedbackFlow(activity, entry, strategy);
        }
    }

    /**
     * open flow activity
     *
     * @param activity
     * @param entry
     * @param strategy
     */
    public static void openFeedbackFlow(Activity activity, String entry, SupportPostStrategy strategy) {
        // A null strategy does nothing: no screen opens and no error is raised.
        if (strategy != null) {
            CsPostHelper helper = new CsPostHelper();
            // Example: if the entry has no default category (empty per StringUtil.isEmpty) and
            // isCategoryOpenServer() is true, CsCategoryActivity opens. With a default category
            // "X", "X" is set and the write-post page opens. An empty category with the server
            // check false still goes to the write-post page with the empty category set.
            String category = helper.getDefaultCategory(entry);
            if (StringUtil.isEmpty(category) && helper.isCategoryOpenServer()) {
                Intent intent = new Intent(activity, CsCategoryActivity.class);
                intent.putExtra(KEY_STRATEGY, strategy);
                // Uses the write-post request code so the caller handles both pages with a single
                // code.
                activity.startActivityForResult(intent, WritePostActivity.REQUEST_CODE);
            } else {
                // Sets the category on the caller's own strategy object before it is copied into
                // the intent.
                strategy.setCategory(category);
                // A SupportPostStrategy is passed where a WritePostStrategy is expected, so it
                // must be a subtype of it.
                openWritePostActivityForResult(activity, strategy);
            }
        }
    }

    /**
     * open faq search activity
     *
     * @param context
     * @param eventSource,
     */
    public static void openFaqSearchActivity(Context context, String eventSource) {
        Intent intent = new Intent(context, FaqSearchActivity.class);
        intent.putExtra(KEY_EVENT_SOURCE, eventSource);
        context.startActivity(intent);
    }

    /**
     * open faq section activity
     *
     * @param context
     * @param sectionCode
     * @param eventSource
     */
    public static void openFaqSectionActivity(Context context, String sectionCode, String eventSource) {
        Intent intent = new Intent(context, FaqSectionActivity.class);
        intent.putExtra(KEY_SECTION_CODE, sectionCode);
        intent.putExtra(KEY_EVENT_SOURCE, eventSource);
        context.startActivity(intent);
    }

    /**
     * Overload that passes a whole FaqSectionInfo instead of a section code. FaqSectionActivity
     * therefore has to handle either KEY_SECTION_CODE or KEY_SECTION_INFO.
     */
    public static void openFaqSectionActivity(Context context, FaqSectionInfo faqSectionInfo, String eventSource) {
        Intent intent = new Intent(context, FaqSectionActivity.class);
        // Compiles only if FaqSectionInfo is Serializable or Parcelable.
        intent.putExtra(KEY_SECTION_INFO, faqSectionInfo);
        intent.putExtra(KEY_EVENT_SOURCE, eventSource);
        context.startActivity(intent);
    }

    /**
     * Open FAQ question page
     *
     * @param context
     * @param questionCode
     * @param eventSource
     */
    public static void openFaqQuestionByCode(Context context, String questionCode, String eventSource) {
        Intent intent = new Intent(context, FaqQuestionActivity.class);
        intent.putExtra(KEY_QUESTION_CODE, questionCode);
        // Opening by code always asks to show feedback; openFaqQuestionById lets the caller
        // choose.
        intent.putExtra(KEY_NEED_SHOW_FEEDBACK, true);
        intent.putExtra(KEY_EVENT_SOURCE, eventSource);
        context.startActivity(intent);
    }

    /**
     * Open FAQ question page
     *
     * @param context
     * @param questionId
     * @param faqType
     * @param showfeedback
     * @param eventSource
     */
    public static void openFaqQuestionById(Context context, String questionId, int faqType, boolean showfeedback, String eventSource) {
        Intent intent = new Intent(context, FaqQuestionActivity.class);
        intent.putExtra(KEY_QUESTION_ID, questionId);
        // faqType is an int extra; questionId is a String, unlike the int ids used for support
        // sessions.
        intent.putExtra(KEY_FAQ_TYPE, faqType);
        intent.putExtra(KEY_NEED_SHOW_FEEDBACK, showfeedback);
        intent.putExtra(KEY_EVENT_SOURCE, eventSource);
        context.startActivity(intent);
    }

    /**
     * Open social activity
     *
     * @param context
     * @param needReroad
     * @param showfaq
     */
    public static void openSocialActivity(Context context, boolean needReroad, boolean showfaq) {
        Intent intent = new Intent(context, SocialActivity.class);
        // needReroad is stored under KEY_NEED_REFRESH.
        intent.putExtra(KEY_NEED_REFRESH, needReroad);
        intent.putExtra(KEY_SHOW_FAQ, showfaq);
        context.startActivity(intent);
    }

    /**
     * Open all boards activity.
     *
     * @param activity
     */
    public static void openAllBoardsActivity(Activity activity) {
        Intent intent = new Intent(activity, AllBoardsActivity.class);
        // The result returns under RESULT_GET_FOLLOW, the same code as openBoardPostActivity; the
        // tab click is logged after the launch.
        activity.startActivityForResult(intent, RESULT_GET_FOLLOW);
        EventManager.getInstance().logBoardsTabClick();
    }

    public static void openPendingSessionActivity(Context context, int quesitonId, String entry) {
        Intent intent = new Intent(context, PendingSessionActivity.class);
        // The question id is an int stored under KEY_SUPPORT_ID, the same key the chat screen
        // reads as a support id.
        intent.putExtra(KEY_SUPPORT_ID, quesitonId);
        intent.putExtra(KEY_ENTRY, entry);
        context.startActivity(intent);
    }

    public static void openMessageActivity(Context context) {
        // Defaults to not showing the buoy.
        openMessageActivity(context, false);
    }

    public static void openMessageActivity(Context context, boolean showBouy) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra(KEY_SHOW_BUOY, showBouy);
        context.startActivity(intent);
    }

    public static void openPendingQuestionsActivity(Context context) {
        Intent intent = new Intent(context, PendingQuestionsActivity.class);
        context.startActivity(intent);
    }

    public static void openClosePendingQuestionsActivity(Context context) {
        Intent intent = new Intent(context, ClosedQuestionsActivity.class);
        context.startActivity(intent);
    }

    public static void openHotIssuesChooseActivity(Activity activity) {
        Intent intent = new Intent(activity, HotIssuesChooseActivity.class);
        // The request code is defined by HotIssuesChooseActivity itself, so the caller matches its
        // result against that constant.
        activity.startActivityForResult(intent, HotIssuesChooseActivity.REQUEST_CODE);
    }
}

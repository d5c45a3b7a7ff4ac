/*
 * Records analytics events for the support and community screens, passing each one to
 * DataProvider.report under a fixed event name. Every public log method builds one of two base
 * maps fresh for the call, adds its own keys, then calls logEvent. The base maps hold app user id,
 * creation time in seconds, platform, user id, server id and app language. The error and launch
 * events also attach a filled DeviceInfo. The SHARE_WAY_, TYPE_ and SOURCE_ constants are string
 * values for the type and source parameters.
 */
package com.ixriza.sdk.gamco.event;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.ids.GlobalManager;
import com.ixriza.sdk.base.provider.DataProvider;
import com.ixriza.sdk.base.provider.UserProvider;
import com.ixriza.sdk.gamco.appuser.AppUserManager;

import java.util.HashMap;
import java.util.Map;

public class EventManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out an instance whose
     * construction another thread has not yet finished publishing.
     */
    private static volatile EventManager analysisManager;

    // 分享方式渠道
    // 微信好友
    public static final String SHARE_WAY_WECHAT_FRIENDS = "wxsession";
    // 微信朋友圈
    public static final String SHARE_WAY_WECHAT_CIRCLES = "wxtimeline";
    // whatsapp
    public static final String SHARE_WAY_WHATSAPP = "whatsapp";
    // facebook
    public static final String SHARE_WAY_FACEBOOK = "facebook";
    // twitter
    public static final String SHARE_WAY_TWITTER = "twitter";
    // ins
    public static final String SHARE_WAY_INSTAGRAM = "instagram";
    // 复制到剪切板
    public static final String SHARE_WAY_COPY = "copy";

    // 截图 type
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_STICKER = "sticker";
    public static final String TYPE_PHOTO = "photo";
    // web & sdk

    public static final String SOURCE_SDK = "sdk";
    public static final String SOURCE_GIFT = "gift";
    public static final String SOURCE_REWARDS = "rewards";
    public static final String SOURCE_DIRECT = "direct";
    public static final String SOURCE_EVENT = "event";
    public static final String SOURCE_GAME = "game";
    public static final String SOURCE_COMMUNITY = "community";
    public static final String SOURCE_ISSUE = "issue";
    public static final String SOURCE_BUOY = "buoy";
    public static final String SOURCE_GUIDE = "guide";
    public static final String SOURCE_MESSAGES = "messages";
    public static final String SOURCE_SUPPORT = "support";
    public static final String SOURCE_SECTION = "section";
    public static final String SOURCE_HOME = "home";
    // 讨论贴
    // 大厅
    public static final String SOURCE_BOARD_POPULAR = "boardPopular";
    public static final String SOURCE_BOARD_LATEST = "boardLatest";
    public static final String SOURCE_ALL_BOARDS = "allBoards";

    //圈子详情页
    public static final String SOURCE_BOARD_DETAIL = "boardDetail";
    // 帖子详情页
    public static final String SOURCE_POST_DETAILS = "postDetails";
    public static final String SOURCE_CONTACT_SELECT_PAGE = "contactSelectPage";
    public static final String SOURCE_PENGINGLIST_CLOSEQUESTION = "pendingList";
    public static final String SOURCE_QUESTIONDETAIL_CLOSEQUESTION = "questionDetail";

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private EventManager() {

    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from creating two instances.
     */
    public static EventManager getInstance() {
        if (analysisManager == null) {
            synchronized (EventManager.class) {
                if (analysisManager == null) {
                    analysisManager = new EventManager();
                }
            }
        }
        return analysisManager;
    }

    /**
     * A new map is built per call, so keys one event adds never carry over into another event.
     */
    private Map<String, Object> getBaseRequestMap() {
        Map<String, Object> requestMap = new HashMap<>();
        long appUserId = AppUserManager.getAppUserId();
        // An app user id of zero or below is sent as an empty string rather than a number. The key
        // is always present, but its value type differs between the two cases.
        if (appUserId > 0) {
            requestMap.put("appUserId", appUserId);
        } else {
            requestMap.put("appUserId", "");
        }
        // Whole seconds: the millisecond clock is divided by 1000 and the remainder dropped, so
        // 5,999 ms gives 5. The result is then narrowed to an int.
        requestMap.put("createTime", (int) (System.currentTimeMillis() / 1000L));
        requestMap.put("platform", "android");//平台 : 安卓android
        requestMap.put("userId", UserProvider.getUserId());
        requestMap.put("serverId", DataProvider.getServerId());
        requestMap.put("lang", GlobalManager.getInstance().getAppLanguage());
        return requestMap;
    }

    /**
     * Same fields as getBaseRequestMap, plus "device". The DeviceInfo object itself is stored,
     * filled as a side effect of getInfo, whose returned JSON is discarded. Turning that object
     * into request data is left to DataProvider.report.
     */
    private Map<String, Object> getBaseRequestMapWithDeviceInfo() {
        Map<String, Object> requestMap = new HashMap<>();
        long appUserId = AppUserManager.getAppUserId();
        if (appUserId > 0) {
            requestMap.put("appUserId", appUserId);
        } else {
            requestMap.put("appUserId", "");
        }
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.getInfo(Global.getAppContext());
        requestMap.put("device", deviceInfo);
        requestMap.put("createTime", (int) (System.currentTimeMillis() / 1000L));
        requestMap.put("platform", "android");//平台 : 安卓android
        requestMap.put("userId", UserProvider.getUserId());
        requestMap.put("serverId", DataProvider.getServerId());
        requestMap.put("lang", GlobalManager.getInstance().getAppLanguage());
        return requestMap;
    }

    /**
     * 提交Error
     *
     * @param errorType 错误类型
     * @param errorMsg  详细的错误信息
     */
    public void logError(String errorType, String errorMsg) {
        // Error reports use the device-bearing map, so each one carries a fresh device snapshot
        // beside the type and message.
        Map<String, Object> requestMap = getBaseRequestMapWithDeviceInfo();
        requestMap.put("errorType", errorType);
        requestMap.put("errorMsg", errorMsg);
        logEvent("error", requestMap);
    }

    /**
     * 进入客服界面
     *
     * @param source 来源
     */
    public void logLaunch(String source) {
        // Launch is the only other event that attaches device information; source tells which
        // entry point opened the screen.
        Map<String, Object> requestMap = getBaseRequestMapWithDeviceInfo();
        requestMap.put("source", source);
        logEvent("launch", requestMap);
    }



    /**
     * 提交Discuss tab 点击
     */
    public void logDiscussTabClick() {
        // Tab-click events carry only the base fields, with nothing added.
        Map<String, Object> requestMap = getBaseRequestMap();
        logEvent("discussTabClick", requestMap);
    }

    /**
     * 提交Support tab 点击
     */
    public void logSupportTabClick() {
        Map<String, Object> requestMap = getBaseRequestMap();
        logEvent("supportTabClick", requestMap);
    }

    /**
     * 提交Messages 点击
     */
    public void logMessagesTabClick() {
        Map<String, Object> requestMap = getBaseRequestMap();
        logEvent("messagesTabClick", requestMap);
    }

    /**
     * 提交boards tab 点击
     */
    public void logBoardsTabClick() {
        Map<String, Object> requestMap = getBaseRequestMap();
        logEvent("boardsTabClick", requestMap);
    }

    /**
     * 提交帖子详情页点击
     *
     * @param postId 点击的帖子id
     */
    public void logPostDetailPreview(long postId, String source, long boardId) {
        // The post preview, photo click and photo save methods add the same three keys, postId,
        // source and boardId, exactly as given, and differ only in event name.
        Map<String, Object> requestMap = getBaseRequestMap();
        requestMap.put("postId", postId);
        requestMap.put("source", source);
        requestMap.put("boardId", boardId);
        logEvent("postDetailPreview", requestMap);
    }


    /**
     * 帖子详情页点击图片
     *
     * @param postId 帖子id
     */
    public void logPostPhotoClick(long postId, String source, long boardId) {
        Map<String, Object> requestMap = getBaseRequestMap();
        requestMap.put("postId", postId);
        requestMap.put("source", source);
        requestMap.put("boardId", boardId);
        logEvent("postPhotoClick", requestMap);
    }

    /**
     * 帖子详情页保存图片
     *
     * @param postId 帖子id
     */
    public void logPostPhotoSave(long postId, String source, long boardId) {
        Map<String, Object> requestMap = getBaseRequestMap();
        requestMap.put("postId", postId);
        requestMap.put("source", source);
        requestMap.put("boardId", boardId);
        logEvent("postPhotoSave", requestMap);
    }

    /**
     * 点击发帖
     */
    public void logPostNewClick(String type, long boardId) {
        // Both postNewClick and postPhotoFinish send postId -1 because no post exists yet.
        // logPostFinish is the one that sends the real id.
        Map<String, Object> requestMap = getBaseRequestMap();
        requestMap.put("type", type);
        requestMap.put("boardId", boardId);
        requestMap.put("postId", -1);// 发帖没有postId,-1表示无效值
        logEvent("postNewClick", requestMap);
    }

    /**
     * 图片处理完成
     */
    public void logPostPhotoFinish(String type, long boardId) {
        Map<String, Object> requestMap = getBaseRequestMap();
        requestMap.put("type", type);
        requestMap.put("boardId", boardId);
        requestMap.put("postId", -1);// 图片没有postId,-1表示无效值
        logEvent("postPhotoFinish", requestMap);
    }

    /**
     * 发帖成功
     */
    public void logPostFinish(String type, long boardId, long postId) {
        Map<String, Object> requestMap = getBaseRequestMap();
        requestMap.put("type", type);
        requestMap.put("boardId", boardId);
        requestMap.put("postId", postId);
        logEvent("postFinish", requestMap);
    }

    //弹窗点击下载
    public void logAppDownloadClick(String source) {
        // The download and open prompt events carry only the source on top of the base fields.
        Map<String, Object> requestMap = getBaseRequestMap();
        requestMap.put("source", source);
        logEvent("appDownloadClick", requestMap);
    }

    //弹窗点击open
    public void logAppOpenClick(String source) {
        Map<String, Object> requestMap = getBaseRequestMap();
        requestMap.put("source", source);
        logEvent("appOpenClick", requestMap);
    }


    //搜索匹配数据 keywords, lang, source
    public void logFaqSearch(String keywords, String lang, String source) {
        // The caller's lang replaces the app language set by getBaseRequestMap, because put on an
        // existing key overwrites its value.
        Map<String, Object> requestMap = getBaseRequestMap();
        requestMap.put("keywords", keywords);
        requestMap.put("lang", lang);
        requestMap.put("source", source);
        logEvent("faqSearch", requestMap);
    }

    //打开问题类型 sectionId, lang, serverId, source
    public void logOpenSection(String sectionId, String lang, String serverId, String source) {
        // The lang and serverId passed here overwrite the base map's values for those same keys,
        // so the caller's values are the ones reported.
        Map<String, Object> requestMap = getBaseRequestMap();
        requestMap.put("sectionId", sectionId);
        requestMap.put("lang", lang);
        requestMap.put("serverId", serverId);
        requestMap.put("source", source);
        logEvent("openSection", requestMap);
    }

    //打开问题 sectionId, faqId, lang, serverId, source
    public void logOpenFaq(String sectionId, String faqId, String lang, String serverId, String source) {
        // Same overwrite of lang and serverId as logOpenSection, with faqId added.
        Map<String, Object> requestMap = getBaseRequestMap();
        requestMap.put("sectionId", sectionId);
        requestMap.put("faqId", faqId);
        requestMap.put("lang", lang);
        requestMap.put("serverId", serverId);
        requestMap.put("source", source);
        logEvent("openFaq", requestMap);
    }

    //点击更多帮助 sectionId, faqId, lang, serverId, source
    public void logOpenMoreHelp(String sectionId, String faqId, String lang, String serverId, String source) {
        // Carries exactly the same fields as logOpenFaq; only the event name "openMoreHelp"
        // differs.
        Map<String, Object> requestMap = getBaseRequestMap();
        requestMap.put("sectionId", sectionId);
        requestMap.put("faqId", faqId);
        requestMap.put("lang", lang);
        requestMap.put("serverId", serverId);
        requestMap.put("source", source);
        logEvent("openMoreHelp", requestMap);
    }

    //点击关闭问题
    public void logCloseQuestion(String questionId, String source) {
        // Sent under the event name "questionClose". SOURCE_PENGINGLIST_CLOSEQUESTION and
        // SOURCE_QUESTIONDETAIL_CLOSEQUESTION are the constants named for this event.
        Map<String, Object> requestMap = getBaseRequestMap();
        requestMap.put("questionId", questionId);
        requestMap.put("source", source);
        logEvent("questionClose", requestMap);
    }


    /**
     * 进入联系屏幕
     */
    public void logContactSelectPageView() {
        // Page-view event with only the base fields, so no source is recorded for it.
        Map<String, Object> requestMap = getBaseRequestMap();
        logEvent("contactSelectPageView", requestMap);
    }

    //点击MOD
    public void logModContact(String source) {
        // The MOD and GM contact events have the same shape, base fields plus source, and differ
        // only in event name.
        Map<String, Object> requestMap = getBaseRequestMap();
        requestMap.put("source", source);
        logEvent("modContact", requestMap);
    }

    //点击GM
    public void logGmContact(String source) {
        Map<String, Object> requestMap = getBaseRequestMap();
        requestMap.put("source", source);
        logEvent("gmContact", requestMap);
    }

    /**
     * No source is added here: only the section and faq ids go on top of the base fields.
     */
    public void logOpenVeteranFaq(String sectionId, String faqId) {
        Map<String, Object> requestMap = getBaseRequestMap();
        requestMap.put("sectionId", sectionId);
        requestMap.put("faqId", faqId);
        logEvent("openVeteranFaq", requestMap);
    }

    /**
     * Every event leaves through this one call, so a change of transport or a shared filter here
     * applies to all the log methods.
     */
    private void logEvent(String name, Map<String, Object> requestMap) {
        DataProvider.report(name, requestMap);
    }
}

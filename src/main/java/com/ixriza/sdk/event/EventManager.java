/*
 * Builds analytics events as key-value maps and passes each to DataProvider.report under a fixed
 * event name. Every public log method starts from one of two base maps, built fresh on each call,
 * adds its own keys and then calls logEvent. The base map carries the app user id, a timestamp in
 * seconds, platform, user id, server id and language. Only logError and logLaunch use the variant
 * that also attaches a DeviceInfo snapshot. Besides the lazily created singleton, the class keeps
 * no state, and it defines string constants for sources, post types and share targets.
 */
package com.ixriza.sdk.event;

import com.ixriza.sdk.appuser.AppUserManager;
import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.provider.DataProvider;
import com.ixriza.sdk.base.provider.UserProvider;

import java.util.HashMap;
import java.util.Map;

public class EventManager {

    private static volatile EventManager analysisManager;

    private EventManager() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one. The volatile field
     * makes the fully built object visible to other threads. Because the constructor is private,
     * this is the only way to get an instance.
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
     * Values passed as source to the log methods; the last two carry the pendingList and
     * questionDetail values listed for logCloseQuestion.
     */
    public static final String SOURCE_SDK = "sdk";
    public static final String SOURCE_GAME = "game";
    public static final String SOURCE_BUOY = "buoy";
    public static final String SOURCE_DIRECT = "direct";
    public static final String SOURCE_HOME = "home";
    public static final String SOURCE_REWARDS = "rewards";
    public static final String SOURCE_GUIDE = "guide";
    public static final String SOURCE_GIFT = "gift";
    public static final String SOURCE_ISSUE = "issue";
    public static final String SOURCE_POST_DETAILS = "postDetails";
    public static final String SOURCE_BOARD_LATEST = "boardLatest";
    public static final String SOURCE_BOARD_DETAIL = "boardDetail";
    public static final String SOURCE_BOARD_POPULAR = "boardPopular";
    public static final String SOURCE_EVENT = "event";
    public static final String SOURCE_COMMUNITY = "community";
    public static final String SOURCE_SUPPORT = "support";
    public static final String SOURCE_SECTION = "section";
    public static final String SOURCE_ALL_BOARDS = "allBoards";
    public static final String SOURCE_MESSAGES = "messages";
    public static final String SOURCE_CONTACT_SELECT_PAGE = "contactSelectPage";
    public static final String SOURCE_PENGINGLIST_CLOSEQUESTION = "pendingList";
    public static final String SOURCE_QUESTIONDETAIL_CLOSEQUESTION = "questionDetail";

    /**
     * Values for the type key of logPostNewClick, logPostPhotoFinish and logPostFinish.
     */
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_STICKER = "sticker";
    public static final String TYPE_PHOTO = "photo";

    /**
     * Share target names; the two WeChat targets use the values wxsession and wxtimeline rather
     * than their constant names.
     */
    public static final String SHARE_WAY_TWITTER = "twitter";
    public static final String SHARE_WAY_WHATSAPP = "whatsapp";
    public static final String SHARE_WAY_INSTAGRAM = "instagram";
    public static final String SHARE_WAY_FACEBOOK = "facebook";
    public static final String SHARE_WAY_WECHAT_FRIENDS = "wxsession";
    public static final String SHARE_WAY_WECHAT_CIRCLES= "wxtimeline";
    public static final String SHARE_WAY_COPY = "copy";

    /**
     * Builds a new map on each call, so the log methods can add or overwrite keys without
     * affecting other events. appUserId is sent as the number only when it is positive; 0 or a
     * negative id becomes an empty string, so the key is always present but its value type differs
     * between the two cases.
     */
    private Map<String, Object> getBaseRequestMap() {
        Map<String, Object> map = new HashMap<>();
        long appUserId = AppUserManager.getAppUserId();
        if (appUserId > 0) {
            map.put("appUserId", appUserId);
        } else {
            map.put("appUserId", "");
        }
        // Seconds since the epoch, truncated by integer division and cast to int; for example,
        // 1,700,000,000,123 ms becomes 1,700,000,000.
        map.put("createTime", (int) (System.currentTimeMillis() / 1000));
        map.put("platform", "android");
        map.put("userId", UserProvider.getUserId());
        // serverId and lang here are defaults; methods that take their own lang or serverId
        // overwrite these entries with put.
        map.put("serverId", DataProvider.getServerId());
        map.put("lang", Global.getAppLanguage());
        return map;
    }

    /**
     * Has the same keys as getBaseRequestMap plus device; the shared keys are written out again
     * here, so a change to one base map has to be repeated in the other to keep both kinds of
     * event alike.
     */
    private Map<String, Object> getBaseRequestMapWithDeviceInfo() {
        Map<String, Object> map = new HashMap<>();
        long appUserId = AppUserManager.getAppUserId();
        if (appUserId > 0) {
            map.put("appUserId", appUserId);
        } else {
            map.put("appUserId", "");
        }
        DeviceInfo deviceInfo = new DeviceInfo();
        // getInfo is called only to fill this instance's fields; the JSONObject it returns is
        // discarded, and the DeviceInfo object itself is stored under device, so how it is
        // serialized depends on DataProvider.report.
        deviceInfo.getInfo(Global.getAppContext());
        map.put("device", deviceInfo);
        map.put("createTime", (int) (System.currentTimeMillis() / 1000));
        map.put("platform", "android");
        map.put("userId", UserProvider.getUserId());
        map.put("serverId", DataProvider.getServerId());
        map.put("lang", Global.getAppLanguage());
        return map;
    }

    /**
     * 错误日志 : error
     * @param errorType 错误类型 exception/network
     * @param errorMsg 错误信息(详情)
     */
    public void logError(String errorType, String errorMsg) {
        // Error events use the device variant of the base map, so each record includes a fresh
        // DeviceInfo snapshot besides the error type and message.
        Map<String, Object> map = getBaseRequestMapWithDeviceInfo();
        map.put("errorType", errorType);
        map.put("errorMsg", errorMsg);
        logEvent("error", map);
    }

    /**
     * 启动应用 : launch
     * @param  source 来源   game/sdk
     */
    public void logLaunch(String source) {
        // launch is the other event that uses the device variant; every event below starts from
        // getBaseRequestMap and carries no device data.
        Map<String, Object> map = getBaseRequestMapWithDeviceInfo();
        map.put("source", source);
        logEvent("launch", map);
    }

    /**
     * 点击Discuss页签 : discussTabClick
     */
    public void logDiscussTabClick() {
        // Tab click events send only the base keys, under their own event name.
        Map<String, Object> map = getBaseRequestMap();
        logEvent("discussTabClick", map);
    }

    /**
     * 访问客服页 : supportTabClick
     */
    public void logSupportTabClick() {
        Map<String, Object> map = getBaseRequestMap();
        logEvent("supportTabClick", map);
    }

    /**
     * 阅读留言 : messagesTabClick
     */
    public void logMessagesTabClick() {
        Map<String, Object> map = getBaseRequestMap();
        logEvent("messagesTabClick", map);
    }

    /**
     * 点击版块页签 : boardsTabClick
     */
    public void logBoardsTabClick() {
        Map<String, Object> map = getBaseRequestMap();
        logEvent("boardsTabClick", map);
    }

    /**
     * 预览帖子详情 : postDetailPreview
     * @param postId 帖子id
     * @param source 来源   boardDetail/boardPopular/boardLatest
     * @param boardId 公共游戏id
     */
    public void logPostDetailPreview(long postId, String source, long boardId) {
        // postId and boardId are stored as long values; source is one of the board sources named
        // in the doc comment.
        Map<String, Object> map = getBaseRequestMap();
        map.put("postId", postId);
        map.put("source", source);
        map.put("boardId", boardId);
        logEvent("postDetailPreview", map);
    }

    /**
     * 点击查看图片 : postPhotoClick
     * @param postId 帖子id
     * @param source 来源   boardDetail/boardPopular/boardLatest
     * @param boardId 公共游戏id
     */
    public void logPostPhotoClick(long postId, String source, long boardId) {
        Map<String, Object> map = getBaseRequestMap();
        map.put("postId", postId);
        map.put("source", source);
        map.put("boardId", boardId);
        logEvent("postPhotoClick", map);
    }

    /**
     * 点击保存图片 : postPhotoSave
     * @param postId 帖子id
     * @param source 来源   boardDetail/boardPopular/boardLatest
     * @param boardId 公共游戏id
     */
    public void logPostPhotoSave(long postId, String source, long boardId) {
        Map<String, Object> map = getBaseRequestMap();
        map.put("postId", postId);
        map.put("source", source);
        map.put("boardId", boardId);
        logEvent("postPhotoSave", map);
    }

    /**
     * 点击发新帖按钮 : postNewClick
     * @param type 帖子类型 text/photo/sticker
     * @param boardId 公共游戏id
     */
    public void logPostNewClick(String type, long boardId) {
        Map<String, Object> map = getBaseRequestMap();
        map.put("type", type);
        map.put("boardId", boardId);
        // No post id is passed to this method, so postId is fixed at -1, which keeps the key
        // present under the same name as in logPostFinish; logPostPhotoFinish does the same.
        map.put("postId", -1);
        logEvent("postNewClick", map);
    }

    /**
     * 发布图片完成 : postPhotoFinish
     * @param type 帖子类型 text/photo/sticker
     * @param boardId 公共游戏id
     */
    public void logPostPhotoFinish(String type, long boardId) {
        Map<String, Object> map = getBaseRequestMap();
        map.put("type", type);
        map.put("boardId", boardId);
        map.put("postId", -1);
        logEvent("postPhotoFinish", map);
    }

    /**
     * 发布帖子完成 : postFinish
     * @param type 帖子类型 text/photo/sticker
     * @param boardId 公共游戏id
     * @param postId 帖子id
     */
    public void logPostFinish(String type, long boardId, long postId) {
        Map<String, Object> map = getBaseRequestMap();
        map.put("type", type);
        map.put("boardId", boardId);
        // Here the caller's real post id takes the place of the -1 sent by the two earlier post
        // events.
        map.put("postId", postId);
        logEvent("postFinish", map);
    }

    /**
     * 下载游戏 : appDownloadClick
     * @param source 来源   boardDetail/boardPopular/boardLatest
     */
    public void logAppDownloadClick(String source) {
        Map<String, Object> map = getBaseRequestMap();
        map.put("source", source);
        logEvent("appDownloadClick", map);
    }

    /**
     * 打开游戏 : appOpenClick
     * @param source 来源   boardDetail/boardPopular/boardLatest
     */
    public void logAppOpenClick(String source) {
        Map<String, Object> map = getBaseRequestMap();
        map.put("source", source);
        logEvent("appOpenClick", map);
    }

    /**
     * 提问关键词 : faqSearch
     * @param keywords 搜索关键词
     * @param lang  语言
     * @param source 来源   game/sdk
     */
    public void logFaqSearch(String keywords, String lang, String source) {
        Map<String, Object> map = getBaseRequestMap();
        map.put("keywords", keywords);
        // Overwrites the lang already set from Global.getAppLanguage, so the event carries the
        // caller's value; a null argument is stored as null and replaces the default.
        map.put("lang", lang);
        map.put("source", source);
        logEvent("faqSearch", map);
    }

    /**
     * 打开SectionId后面的 Section Page : openSection
     * @param sectionId 红黄蓝板块id
     * @param lang  语言
     * @param serverId  服务器id
     * @param source 来源   game/sdk
     */
    public void logOpenSection(String sectionId, String lang, String serverId, String source) {
        Map<String, Object> map = getBaseRequestMap();
        map.put("sectionId", sectionId);
        map.put("lang", lang);
        // Likewise replaces the base serverId from DataProvider with the caller's value.
        map.put("serverId", serverId);
        map.put("source", source);
        logEvent("openSection", map);
    }

    /**
     * 打开FAQID的问题 : openFaq
     * @param sectionId 红黄蓝板块id
     * @param faqId faq的id
     * @param lang  语言
     * @param serverId  服务器id
     * @param source 来源   search/section/game
     */
    public void logOpenFaq(String sectionId, String faqId, String lang, String serverId, String source) {
        Map<String, Object> map = getBaseRequestMap();
        map.put("sectionId", sectionId);
        map.put("faqId", faqId);
        map.put("lang", lang);
        map.put("serverId", serverId);
        map.put("source", source);
        logEvent("openFaq", map);
    }

    /**
     * 打开问题详情则打点 : openMoreHelp
     * @param sectionId 红黄蓝板块id
     * @param faqId faq的id
     * @param lang  语言
     * @param serverId  服务器id
     * @param source 来源   search/section/game
     */
    public void logOpenMoreHelp(String sectionId, String faqId, String lang, String serverId, String source) {
        Map<String, Object> map = getBaseRequestMap();
        map.put("sectionId", sectionId);
        map.put("faqId", faqId);
        map.put("lang", lang);
        map.put("serverId", serverId);
        map.put("source", source);
        logEvent("openMoreHelp", map);
    }

    /**
     * 点击关闭提问则打点 : questionClose
     * @param questionId 问题的id
     * @param source  来源   pendingList/questionDetail
     */
    public void logCloseQuestion(String questionId, String source) {
        // questionId is sent as the caller's string; the two close-question SOURCE_ constants
        // supply the source values listed for this event.
        Map<String, Object> map = getBaseRequestMap();
        map.put("questionId", questionId);
        map.put("source", source);
        logEvent("questionClose", map);
    }

    /**
     * 打开提问展示游戏页面则打点 : contactSelectPageView
     */
    public void logContactSelectPageView() {
        Map<String, Object> map = getBaseRequestMap();
        logEvent("contactSelectPageView", map);
    }

    /**
     * 提问时选择论坛游戏作为客服则打点 : modContact
     * @param source 来源   game/sdk
     */
    public void logModContact(String source) {
        Map<String, Object> map = getBaseRequestMap();
        map.put("source", source);
        logEvent("modContact", map);
    }

    /**
     * 提问时选择GM作为客服则打点 : gmContact
     * @param source 来源   game/sdk
     */
    public void logGmContact(String source) {
        Map<String, Object> map = getBaseRequestMap();
        map.put("source", source);
        logEvent("gmContact", map);
    }

    /**
     * 打开老玩家 FAQ ID 则打点 : openVeteranFaq
     * openFaq 排除打开 老玩家 FAQ ID 部分
     * @param sectionId 红黄蓝板块id
     * @param faqId faq的id
     */
    public void logOpenVeteranFaq(String sectionId, String faqId) {
        // Sends only the section and FAQ ids on top of the base keys, with no lang, serverId or
        // source override. The doc comment says veteran FAQ ids go here instead of to openFaq, but
        // this method does not check which kind of id it was given.
        Map<String, Object> map = getBaseRequestMap();
        map.put("sectionId", sectionId);
        map.put("faqId", faqId);
        logEvent("openVeteranFaq", map);
    }


    /**
     * Single exit for every event: the name and the finished map go to DataProvider.report, which
     * handles delivery and serialization.
     */
    private void logEvent(String eventName, Map<String, Object> param) {
        DataProvider.report(eventName, param);
    }

}

/*
 * Polls the game-support server for event and notice counts, and opens the event-notice web page.
 * startNoticeMessagePolling fetches once and then reschedules itself on a Handler every five
 * minutes. Each reply is parsed from JSON, handed to the registered callback as an action type and
 * a count, and its show value is stored in a static field. showEventNoticeView later adds that
 * stored value to the page address, so the page gets the last reply's value, or none before any
 * reply has arrived.
 */
package com.ixriza.sdk.support.game.notice;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.ixriza.sdk.ActivityManager;
import com.ixriza.sdk.JsInterfaceFactory;
import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.ids.OriginalIdManager;
import com.ixriza.sdk.base.provider.UserProvider;
import com.ixriza.sdk.config.ConfigManager;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.factory.SimpleApiServiceFactory;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.ixriza.sdk.support.game.GameCallbackManager;
import com.ixriza.sdk.support.game.notice.data.EventNoticeDataInfo;
import com.ixriza.sdk.support.game.notice.data.EventNoticeResultWrapper;
import com.ixriza.sdk.utils.MD5Util;
import com.ixriza.sdk.utils.TimeUtil;

import io.reactivex.Observable;

import java.net.URLEncoder;

public class EventNoticeManager {
    public static final String ENCODEING = "UTF-8";
    private static final String TYPE_NONE = "none";
    private static final String TYPE_EVENT = "event";
    private static final String TYPE_NOTICE = "notice";
    private static final String TYPE_OTHER = "other";
    /**
     * 1 × 5 × 60 × 1000 = 300000 ms, so polls are five minutes apart.
     */
    private static final int POLLING_TIME = 1 * 5 * 60 * 1000;
    /**
     * Static, so it is shared by every instance; it starts as none and is overwritten by each
     * parsed reply.
     */
    private static String mShow = "none";

    /**
     * Created on the first poll with the no-argument Handler constructor, so it binds to that
     * thread's Looper; the thread must have one, and every later poll runs there.
     */
    private Handler mHandler;

    /**
     * The result is the support domain followed by notice/?gameid= and the app id; no user or
     * session data is added.
     */
    public static String getEventNoticeUrl() {
        StringBuilder url = new StringBuilder(ConfigManager.getGameSupportDomain());
        url.append("notice/?");
        url.append("gameid=" + IxriZaGame.APPID);
        return url.toString();

    }

    /**
     * Uses the same parameters as the lottery page, except that it has no codes and adds the last
     * stored show value; actName is URL-encoded as UTF-8, and a null name throws.
     */
    public static void showEventNoticeView(Context context, String actName, String guid, String sid) throws Exception {
        String url = ConfigManager.getGameSupportDomain()+"game/eventnotice/index?";
        EventNoticeParameter eventNoticeParameter = new EventNoticeParameter();
        eventNoticeParameter.setAppid(IxriZaGame.APPID);
        eventNoticeParameter.setDeviceid(OriginalIdManager.getInstance().getOriginalId());
        eventNoticeParameter.setLang(Global.getAppLanguage());
        eventNoticeParameter.setName(URLEncoder.encode(actName,ENCODEING));
        eventNoticeParameter.setPlatform("android");
        eventNoticeParameter.setSid(sid);
        eventNoticeParameter.setTime(TimeUtil.getCurrentTimeBySecond());
        eventNoticeParameter.setUid(UserProvider.getUserId());
        eventNoticeParameter.setGuid(guid);
        eventNoticeParameter.setShow(mShow);
        url += eventNoticeParameter.toPrames();
        ActivityManager.openOldSocialWebViewActivity(context,url, JsInterfaceFactory.TYPE_OLD_EVENT_NOTICE);
    }

    /**
     * Fetches now, then posts itself again after POLLING_TIME, so once started the chain has no
     * stop. Each call starts its own separate chain.
     */
    public void startNoticeMessagePolling(final String guid, final String sid) {
        getNoticeMessage(guid, sid);
        getAvailableHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startNoticeMessagePolling(guid, sid);
            }
        }, POLLING_TIME);
    }

    public void getNoticeMessage(final String guid, final String sid) {
        StringBuilder builder = new StringBuilder(ConfigManager.getGameSupportDomain());
        builder.append("ajax/notice/init?");

        String appId = IxriZaGame.APPID;
        String appKey = IxriZaGame.APPKEY;
        String time = TimeUtil.getCurrentTimeBySecond();
        // The signature is an MD5 of appid, sid, guid, time and app key joined in exactly this
        // order; any change of order or input gives a different sign.
        String sign = MD5Util.ONEMD5(appId + sid + guid + time + appKey);
        // These query values are appended without URL encoding, so guid and sid are sent exactly
        // as given.
        builder.append("guid=" + guid + "&sid=" + sid + "&appid=" + appId + "&time=" + time + "&sign=" + sign);

        Observable<HttpResult> observable = SimpleApiServiceFactory.getSimpleApiService().get(builder.toString());
        // Only onSuccess is overridden here; the next poll is already scheduled whether or not
        // this request succeeds.
        RequestManager.getInstance().request(observable, new HttpResultSubscriber() {
            @Override
            public void onSuccess(String result) {
                notifyMessageReceive(result);
            }
        });
    }

    private void notifyMessageReceive(String result) {
        // Example: show "notice" with data whose notice is 3 reports Notice with 3; any unmatched
        // show value, including none, reports None with 0.
        EventNoticeResultWrapper eventNoticeResultWrapper = new Gson().fromJson(result, EventNoticeResultWrapper.class);
        EventNoticeDataInfo dataInfo = eventNoticeResultWrapper.getData();
        String show = eventNoticeResultWrapper.getShow();

        // The callback is skipped when none is registered or the reply has no data, but mShow is
        // still updated below.
        if (GameCallbackManager.getInstance().getEventNoticeMessageCallback() != null && dataInfo != null) {
            if (show.equals(TYPE_EVENT)) {
                GameCallbackManager.getInstance().getEventNoticeMessageCallback().onMessageReceive(EventNoticeActionType.Event, dataInfo.getEvent());
            } else if (show.equals(TYPE_NOTICE)) {
                GameCallbackManager.getInstance().getEventNoticeMessageCallback().onMessageReceive(EventNoticeActionType.Notice, dataInfo.getNotice());
            } else if (show.equals(TYPE_OTHER)) {
                GameCallbackManager.getInstance().getEventNoticeMessageCallback().onMessageReceive(EventNoticeActionType.Other, dataInfo.getOther());
            } else {
                GameCallbackManager.getInstance().getEventNoticeMessageCallback().onMessageReceive(EventNoticeActionType.None, 0);
            }
        }
        mShow = show;
    }

    /**
     * Creates the Handler on the first call and returns that same one on every later call.
     */
    private Handler getAvailableHandler() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return mHandler;
    }
}

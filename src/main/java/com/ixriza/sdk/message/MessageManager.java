package com.ixriza.sdk.message;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixriza.sdk.base.http.SdkRequestBodyFactory;
import com.ixriza.sdk.base.provider.DataProvider;
import com.ixriza.sdk.common.http.SdkServiceFactory;
import com.ixriza.sdk.config.ConfigManager;
import com.ixriza.sdk.cs.bean.SupportDetailWrapper;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.config.ResponseConfig;
import com.ixriza.sdk.http.factory.SimpleApiServiceFactory;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.ixriza.sdk.support.game.notice.data.EventNoticeDataInfo;
import com.ixriza.sdk.support.game.notice.data.EventNoticeResultWrapper;
import com.ixriza.sdk.utils.MD5Util;
import com.ixriza.sdk.utils.StringUtil;
import com.ixriza.sdk.utils.TimeUtil;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * Polls the unread counts on the main looper, now and then every msgCountPollInterval seconds of the
 * game settings (300 by default): community = social main/getUnreadMsgCount, service = support
 * support/getSupportDetail (allMessageCount), activities = event + notice + other of the game support
 * notice poll. When the three answers of a round are in, the counts go to the MsgCountCallback; a
 * count whose request failed keeps its last value.
 */
public class MessageManager {
    private static final long DEFAULT_POLL_INTERVAL = 300;

    private static class SingletonHolder {
        private static MessageManager instance = new MessageManager();
    }

    public static MessageManager getInstance() {
        return SingletonHolder.instance;
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mCommunityUnreadCount;
    private int mServiceUnreadCount;
    private int mActivitiesUnreadCount;

    private final Runnable mPollTask = new Runnable() {
        @Override
        public void run() {
            pollMessageCount();
            mHandler.postDelayed(this, getPollInterval() * 1000);
        }
    };

    private MessageManager() {
    }

    /**
     * A second call restarts the one schedule; it never starts a second one.
     */
    public void startMessagePolling() {
        mHandler.removeCallbacks(mPollTask);
        mHandler.post(mPollTask);
    }

    private static long getPollInterval() {
        long interval = ConfigManager.getSettingsMsgCountPollInterval();
        return interval > 0 ? interval : DEFAULT_POLL_INTERVAL;
    }

    private void pollMessageCount() {
        final int[] pending = {3};
        RequestManager.getInstance().request(
                SdkServiceFactory.getSocialApiService().getUnreadMsgCount(SdkRequestBodyFactory.createRequestBody(new HashMap<String, Object>())),
                new CountSubscriber(pending) {
                    @Override
                    public void onSuccess(String data) {
                        JsonObject object = new Gson().fromJson(data, JsonObject.class);
                        mCommunityUnreadCount = object.get("msgCount").getAsInt();
                    }
                });
        RequestManager.getInstance().request(
                SdkServiceFactory.getSupportApiService().getSupportDetail(SdkRequestBodyFactory.createRequestBody(new HashMap<String, Object>())),
                new CountSubscriber(pending) {
                    @Override
                    public void onSuccess(String data) {
                        mServiceUnreadCount = new Gson().fromJson(data, SupportDetailWrapper.class).getAllMessageCount();
                    }
                });

        // Without game settings there is no game support domain to ask.
        String domain = ConfigManager.getGameSupportDomain();
        if (StringUtil.isEmpty(domain)) {
            onRequestFinished(pending);
            return;
        }
        String guid = DataProvider.getGameUserId();
        String sid = DataProvider.getServerId();
        String appId = IxriZaGame.APPID;
        String time = TimeUtil.getCurrentTimeBySecond();
        String sign = MD5Util.ONEMD5(appId + sid + guid + time + IxriZaGame.APPKEY);
        String url = domain + "ajax/notice/init?guid=" + guid + "&sid=" + sid + "&appid=" + appId + "&time=" + time + "&sign=" + sign;
        Observable<HttpResult> observable = SimpleApiServiceFactory.getSimpleApiService().get(url);
        RequestManager.getInstance().request(observable, new CountSubscriber(pending) {
            @Override
            public void onSuccess(String data) {
                EventNoticeDataInfo info = new Gson().fromJson(data, EventNoticeResultWrapper.class).getData();
                mActivitiesUnreadCount = info == null ? 0 : info.getEvent() + info.getNotice() + info.getOther();
            }
        });
    }

    private void onRequestFinished(int[] pending) {
        pending[0]--;
        if (pending[0] > 0) {
            return;
        }
        MsgCountCallback callback = MessageCallBackManager.getInstance().getMsgCountCallback();
        if (callback != null) {
            callback.onMessageReceived(mCommunityUnreadCount, mServiceUnreadCount, mActivitiesUnreadCount);
        }
    }

    /**
     * Counts the round down once its request ended, whatever the outcome (callbacks on the main thread).
     */
    private abstract class CountSubscriber extends HttpResultSubscriber {
        private final int[] mPending;

        CountSubscriber(int[] pending) {
            super(new ResponseConfig(false));
            mPending = pending;
        }

        @Override
        public void onFinished() {
            onRequestFinished(mPending);
        }
    }
}

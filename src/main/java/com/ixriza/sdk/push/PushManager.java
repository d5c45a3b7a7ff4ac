/*
 * Process-wide holder of the active push channel and the application context. Callers init it with
 * a PushInterface, then register, fetch the token (at once or when the channel produces one) and
 * check usability through it. Opened notifications take two steps: checkMessage copies the push
 * JSON from a launching Intent into PushCache, and handlePushOpen, run on game online or reline
 * events, parses that cache, posts a PushHandleEvent, reports the open and clears the cache.
 */
package com.ixriza.sdk.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.push.bean.PushInfo;
import com.ixriza.sdk.push.common.PushCache;
import com.ixriza.sdk.push.common.PushHelper;
import com.ixriza.sdk.push.event.PushHandleEvent;
import com.ixriza.sdk.push.http.HttpHelper;
import com.ixriza.sdk.push.notification.NotificationFactory;
import com.ixriza.sdk.utils.StringUtil;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class PushManager {

    private Context mContext;
    private PushInterface mPush;

    /**
     * The JVM initialises this holder class once, on the first getInstance call, which creates the
     * single instance.
     */
    private static class SingleTonHolder {
        private static PushManager instance = new PushManager();
    }

    private PushManager(){
    }

    public static PushManager getInstance(){
        return SingleTonHolder.instance;
    }

    /**
     * A later call replaces the channel; before the first call register does nothing, getToken
     * returns "" and checkUsable returns false.
     */
    public void init(PushInterface push){
        mContext = Global.getAppContext();
        mPush = push;
    }

    public void register(String... params) {
        if(mPush == null){
            return;
        }
        mPush.register(params);
    }

    public void getToken(final TokenCallback callback){
        // A null callback or no channel returns without ever calling back.
        if(callback == null || mPush == null) return;
        // A stored token is delivered synchronously on the calling thread.
        if(!StringUtil.isEmpty(mPush.getToken())) {
            callback.onCall(mPush.getToken());
            return;
        }
        // Otherwise the callback runs later, on the thread the observable delivers on (the main
        // thread for BasePush); an error only prints the stack trace, so the callback is never
        // called.
        mPush.getTokenObservable()
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (StringUtil.isEmpty(s)) return;
                        // The emitted value only gates the call; the callback receives the
                        // channel's stored token.
                        callback.onCall(mPush.getToken());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    public String getToken(){
        // Returns "" without a channel, but otherwise whatever the channel stores, which can be
        // null.
        if(mPush == null) return "";
        return mPush.getToken();
    }

    public boolean checkUsable(){
        return mPush != null && mPush.checkUsable();
    }

    void checkMessage(Intent intent, Activity activity){
        // Intents without the push info extra are ignored and left unchanged.
        if(intent == null || !intent.hasExtra(NotificationFactory.KEY_PUSH_INFO)) {
            return;
        }
        String pushInfo = intent.getStringExtra(NotificationFactory.KEY_PUSH_INFO);
        if(!StringUtil.isEmpty(pushInfo)){
            LogUtil.d("onMessageReceive:" + pushInfo);
            // An empty extra is not cached, but the intent is still reset below.
            PushCache.getInstance().saveOrUpdate(pushInfo);
        }
        PushHelper.resetIntent(activity);
    }

    void handlePushOpen(){
        // Without a channel the cached payload stays for a later call.
        if (mPush == null) return;
        String info = PushCache.getInstance().getCache();
        if(StringUtil.isEmpty(info)) {
            return;
        }
        PushInfo pushInfo = null;
        // Malformed JSON leaves pushInfo null, so nothing is posted or reported, but the cache is
        // still cleaned below.
        try {
            pushInfo = new Gson().fromJson(info, PushInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(pushInfo != null) {
            EventBus.getDefault().post(new PushHandleEvent(pushInfo));
            HttpHelper.reportMessageOpen(mPush.getToken(), pushInfo.getMsgInfo());
        }
        // Cleaning in every case means each cached payload is handled at most once.
        PushCache.getInstance().clean();
    }

}

/*
 * Provides an original id, resolved from the advertising id with the SDK device id as fallback,
 * and caches both in the "DataReports" preferences and in singleton fields. The synchronous
 * getOriginalId reads the field, then preferences, then falls back to the device id without any
 * lookup. The listener form queues the listener and starts a background ADIDThread when nothing is
 * stored. That thread retries the advertising-id lookup, stores the results, and messages a
 * main-looper Handler, which notifies and clears all queued listeners.
 */
package com.ixriza.sdk.base.ids;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ixriza.sdk.base.Global;

import java.util.ArrayList;
import java.util.List;

public class OriginalIdManager {

    private static final String SP_NAME_DATA_REPORTS = "DataReports";
    private static final String SP_KEY_ORIGINAL_ID = "OriginalId";
    private static final String SP_KEY_AD_ID = "ADID";

    private static class SingletonHolder {
        private static final OriginalIdManager instance = new OriginalIdManager();
    }

    private String mAdId;
    private String mOriginalId;
    /**
     * Listeners waiting for the asynchronous load; the Handler empties the list after each
     * delivery.
     */
    private List<OnOriginalIdLoadListener> mListeners = new ArrayList<>();
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever thread
     * finished the lookup.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(mListeners == null || mListeners.isEmpty()){
                return;
            }
            for(OnOriginalIdLoadListener listener : mListeners){
                if(listener != null){
                    listener.onLoadComplete(mOriginalId);
                }
            }
            mListeners.clear();
        }
    };

    /**
     * One ADIDThread object with isCreateOriginalId true. getOriginalId(listener) wraps it in a
     * new Thread each time, so every run executes this object's run(), and synchronized (this)
     * serializes those runs.
     */
    private Thread mCreateOrinalIdThread = new ADIDThread(true);

    public interface OnOriginalIdLoadListener{
        void onLoadComplete(String originalId);
    }

    private OriginalIdManager(){};

    public static OriginalIdManager getInstance(){
        return SingletonHolder.instance;
    }

    public String getOriginalId(){
        if(TextUtils.isEmpty(mOriginalId)){
            SharedPreferences sp = Global.getAppContext().getSharedPreferences(SP_NAME_DATA_REPORTS, Context.MODE_PRIVATE);
            mOriginalId = sp.getString(SP_KEY_ORIGINAL_ID, "");
            if(TextUtils.isEmpty(mOriginalId)){
                // The device id fallback is kept only in the field, not in preferences. Once it is
                // set, the listener form returns it directly without a lookup.
                mOriginalId = SDKDeviceIdManager.getInstance().getDeviceId();
            }
        }
        return mOriginalId;
    }

    public void getOriginalId(OnOriginalIdLoadListener listener){
        if(listener == null){
            return;
        }
        if(TextUtils.isEmpty(mOriginalId)){
            SharedPreferences sp = Global.getAppContext().getSharedPreferences(SP_NAME_DATA_REPORTS, Context.MODE_PRIVATE);
            String origanlId = sp.getString(SP_KEY_ORIGINAL_ID, "");
            if(TextUtils.isEmpty(origanlId)){
                // The listener is queued before the thread starts, so the Handler message posted
                // at the end of the run finds it in the list.
                mListeners.add(listener);
                new Thread(mCreateOrinalIdThread).start();
            } else {
                mOriginalId = origanlId;
                listener.onLoadComplete(origanlId);
            }
        } else {
            listener.onLoadComplete(mOriginalId);
        }
    }

    /**
     * Refreshes only the advertising id: with false, the thread skips the early return and stops
     * before touching the original id or the listeners.
     */
    public void updateADID(){
        new ADIDThread(false).start();
    }

    public String getAdId(){
        // Falls back to the stored value, which is null if no lookup has ever succeeded; the field
        // is not filled from preferences here.
        if(!TextUtils.isEmpty(mAdId)){
            return mAdId;
        }
        SharedPreferences sp = Global.getAppContext().getSharedPreferences(SP_NAME_DATA_REPORTS, Context.MODE_PRIVATE);
        return sp.getString(SP_KEY_AD_ID, null);
    }

    public class ADIDThread extends Thread{
        private boolean isCreateOriginalId = false;

        public ADIDThread(boolean isCreateOriginalId) {
            this.isCreateOriginalId = isCreateOriginalId;
        }

        @Override
        public void run() {
            super.run();

            synchronized (this){
                // When the original id is already known, a creating run does nothing; queued
                // listeners were already served by the run that set it.
                if(!TextUtils.isEmpty(mOriginalId) && isCreateOriginalId){
                    return;
                }

                SharedPreferences sp = Global.getAppContext().getSharedPreferences(SP_NAME_DATA_REPORTS, Context.MODE_PRIVATE);
                // Makes up to three attempts and stops at the first non-empty id. An exception or
                // an empty id moves on to the next try, and mAdId keeps the last value returned,
                // possibly empty.
                for(int index = 0; index < 3; ++index){
                    try {
                        AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(Global.getAppContext());
                        mAdId = idInfo.getId();
                        if(!TextUtils.isEmpty(mAdId)){
                            sp.edit().putString(SP_KEY_AD_ID, mAdId).apply();
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if(!isCreateOriginalId){
                    return;
                }

                // Example: an advertising id "abc-1" becomes the original id as is; with no
                // advertising id, the SDK device id is used.
                mOriginalId = TextUtils.isEmpty(mAdId) ? SDKDeviceIdManager.getInstance().getDeviceId() : mAdId;
                sp.edit().putString(SP_KEY_ORIGINAL_ID, mOriginalId).apply();

                handler.sendEmptyMessage(0);
            }
        }
    }

}

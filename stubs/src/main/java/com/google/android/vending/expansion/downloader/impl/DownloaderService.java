package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

/**
 * Stand-in for the Play expansion downloader library's service (not served). The addresses of the
 * expansion files come only with a licence answer, and the licence server's stand-in refuses every
 * app: a started download ends in STATE_FAILED_UNLICENSED, which the bound client is told (a client
 * that registers later is told the current state).
 */
public abstract class DownloaderService extends Service {
    private int mState = IDownloaderClient.STATE_IDLE;
    private Messenger mClientMessenger;

    private final Messenger mServiceMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DownloaderServiceMarshaller.MSG_CLIENT_UPDATED) {
                mClientMessenger = msg.getData().getParcelable(DownloaderServiceMarshaller.PARAM_CLIENT_MESSENGER);
                setState(mState);
            }
        }
    });

    /** The app's base64 public key, which a licence answer is checked against. */
    public abstract String getPublicKey();

    /** The app's salt for the stored licence answer. */
    public abstract byte[] getSALT();

    /** The receiver that restarts this service from an alarm. */
    public abstract String getAlarmReceiverClassName();

    @Override
    public IBinder onBind(Intent intent) {
        return mServiceMessenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        setState(IDownloaderClient.STATE_FETCHING_URL);
        // Licence check: refused (no licence server is here), so there is nothing to download.
        setState(IDownloaderClient.STATE_FAILED_UNLICENSED);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void setState(int state) {
        mState = state;
        if (mClientMessenger == null) {
            return;
        }
        Bundle params = new Bundle(1);
        params.putInt(DownloaderClientMarshaller.PARAM_STATE, state);
        Message msg = Message.obtain(null, DownloaderClientMarshaller.MSG_STATE_CHANGED);
        msg.setData(params);
        try {
            mClientMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

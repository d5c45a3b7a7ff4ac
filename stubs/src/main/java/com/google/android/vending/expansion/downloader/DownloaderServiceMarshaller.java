package com.google.android.vending.expansion.downloader;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Stand-in for the Play expansion downloader library (not served): the client's calls on the
 * download service, sent as messages to the service's Messenger.
 */
public class DownloaderServiceMarshaller {
    /** Messages from the client to the service. */
    public static final int MSG_CLIENT_UPDATED = 1;
    public static final String PARAM_CLIENT_MESSENGER = "clientMessenger";

    public static IDownloaderService CreateProxy(Messenger msg) {
        return new Proxy(msg);
    }

    private static class Proxy implements IDownloaderService {
        private final Messenger mMessenger;

        Proxy(Messenger msg) {
            mMessenger = msg;
        }

        @Override
        public void onClientUpdated(Messenger clientMessenger) {
            Bundle params = new Bundle(1);
            params.putParcelable(PARAM_CLIENT_MESSENGER, clientMessenger);
            Message msg = Message.obtain(null, MSG_CLIENT_UPDATED);
            msg.setData(params);
            try {
                mMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}

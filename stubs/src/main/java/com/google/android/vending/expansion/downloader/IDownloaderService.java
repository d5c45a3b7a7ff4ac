package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/**
 * Stand-in for the Play expansion downloader library (not served): the calls a client makes on the
 * download service.
 */
public interface IDownloaderService {

    /** Tells the service where to send state and progress from now on. */
    void onClientUpdated(Messenger clientMessenger);
}

package com.ixriza.sdk.push;

import io.reactivex.Observable;

/**
 * Implemented by the push channel that is passed to IxriZaPush.initPush.
 */
public interface PushInterface {
    boolean checkUsable();
    void register(String... params);
    String getToken();
    void refreshToken();
    Observable<String> getTokenObservable();
}

/*
 * Shares one list of Facebook session listeners for the whole process. FacebookApi calls
 * dispatchStatusChanged after a successful login and after a logout. Each registered listener's
 * onStatusChanged then runs in registration order.
 */
package com.ixriza.sdk.user.facebook;

import java.util.ArrayList;
import java.util.List;

public class FacebookDispatcher {

    public interface OnFacebookStatusChangeListener {

        void onStatusChanged();
    }

    private List<OnFacebookStatusChangeListener> mListeners = new ArrayList<>();

    public static FacebookDispatcher getInstance() {
        return FacebookDispatcher.SingletonHolder.INSTANCE;
    }

    public void addOnFacebookStatusChangeListener(OnFacebookStatusChangeListener listener) {
        // Null values and listeners already present, judged by equals, are ignored, so each
        // listener is called at most once per dispatch.
        if ((listener == null) || (mListeners.contains(listener))) {
            return;
        }
        mListeners.add(listener);
    }

    public void removeOnFacebookStatusChangeListener(OnFacebookStatusChangeListener listener) {
        mListeners.remove(listener);
    }

    public void dispatchStatusChanged() {
        // Iterates the live list directly, without making a copy first.
        for (OnFacebookStatusChangeListener listener : mListeners) {
            if (listener != null) {
                listener.onStatusChanged();
            }
        }
    }

    private static class SingletonHolder {

        private static final FacebookDispatcher INSTANCE = new FacebookDispatcher();
    }

    private FacebookDispatcher() {

    }
}

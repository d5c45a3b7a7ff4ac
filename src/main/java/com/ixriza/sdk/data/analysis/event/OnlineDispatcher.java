/*
 * Keeps a process-wide list of RouterListener instances and calls onUpdate(null) on each one when
 * dispatch runs. A listener is added at most once, with nulls and equal duplicates skipped, and
 * stays registered until removed.
 */
package com.ixriza.sdk.data.analysis.event;

import com.ixriza.sdk.router.RouterListener;

import java.util.ArrayList;
import java.util.List;

public class OnlineDispatcher {

    /**
     * Unsynchronized list shared by add, remove and dispatch; removing a listener from inside
     * onUpdate would make the for-each loop throw ConcurrentModificationException.
     */
    private List<RouterListener> mListeners = new ArrayList<>();

    private static class SingletonHolder {
        private static final OnlineDispatcher INSTANCE = new OnlineDispatcher();
    }

    private OnlineDispatcher() {

    }

    public static OnlineDispatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void addListener(RouterListener routerListener) {
        if (routerListener != null && !mListeners.contains(routerListener)) {
            mListeners.add(routerListener);
        }
    }

    public void removeListener(RouterListener routerListener) {
        if (routerListener != null) {
            mListeners.remove(routerListener);
        }
    }

    public void dispatch() {
        for (RouterListener listener : mListeners) {
            if (listener != null) {
                listener.onUpdate(null);
            }
        }
    }
}

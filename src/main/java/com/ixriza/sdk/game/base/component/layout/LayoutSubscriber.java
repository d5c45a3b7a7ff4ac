package com.ixriza.sdk.game.base.component.layout;

import android.util.Log;

/**
 *
 * LayoutSubscriber acts as an extensible adapter that only logs each callback by default.
 * Use this class if you do not need all methods of the Subscriber
 * {@link com.ixriza.sdk.game.base.component.layout.ILayoutSubscriber}
 *
 */

public class LayoutSubscriber implements ILayoutSubscriber {
    /**
     * Static, so subclasses also log under this class's name.
     */
    private static final String TAG = LayoutSubscriber.class.getName();


    @Override
    public void onStart() {
        Log.d(TAG, "LayoutSubscriber onStart");
    }

    @Override
    public void onCall(int time) {
        Log.d(TAG, "LayoutSubscriber onCall:" + time);
    }


    @Override
    public void onFinish() {
        Log.d(TAG, "LayoutSubscriber onFinish");
    }


    @Override
    public void onError(Throwable throwable) {
        // Only the throwable's string form is logged, without its stack trace.
        Log.e(TAG, "LayoutSubscriber onError:" + throwable);
    }

}

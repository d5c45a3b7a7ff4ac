/*
 * Default subscriber that only writes each callback to the Android log, tagged with the class
 * name. Start, call and finish go at debug level, and failures at error level.
 */
package com.ixriza.sdk.component.layout;

import android.util.Log;

public class LayoutSubscriber implements ILayoutSubscriber{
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
    public void onError(Throwable e) {
        Log.e(TAG, "LayoutSubscriber onError:" + e);
    }
}

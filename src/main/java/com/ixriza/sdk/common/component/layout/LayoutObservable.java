/*
 * Watches a view until it has been laid out and notifies a subscriber a set number of times.
 * Callers give the view with listen and the count with setCount, then call subscribe to start. If
 * the view already has a positive x position on screen, it is notified exactly once. Otherwise a
 * global layout listener drives call() on each layout pass until mTime reaches mCount. finish and
 * error remove the listener, reset the counters and drop both the view and the subscriber, so
 * listen must be called again before any reuse.
 */
package com.ixriza.sdk.common.component.layout;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

public class LayoutObservable {

    /**
     * The count value -1 means calls never end on their own.
     */
    public static int LATOUT_LISTEN_NO_LIMIT = -1;

    //触发次数
    private int mCount;
    private int mTime;

    private boolean mIsListening;

    private View mView;
    private ILayoutSubscriber mSubscriber;
    private OnLyoutListener mListener;

    public LayoutObservable() {
        init();
    }

    private void init() {
        // Leaves mCount at 0. Without setCount, the first call() finishes at once and onCall is
        // never delivered.
        clear();
    }

    private void start() {
        // A second subscribe while listening is ignored.
        if (!mIsListening) {
            if (mView == null) {
                error(new Exception("View can not be null"));
            } else {
                mIsListening = true;
                onStart();
                //通过坐标点判断view是否加载完成。当该view的横向位置大于0时，表示加载完成
                int[] location = new int[2];
                mView.getLocationOnScreen(location);
                // An already placed view forces the count to 1, overriding setCount: it gets
                // onCall(0) and then onFinish.
                if (location[0] > 0) {
                    mCount = 1;
                    call();
                } else {
                    mListener = new OnLyoutListener();
                    mView.getViewTreeObserver().addOnGlobalLayoutListener(mListener);
                }
            }
        }
    }

    private void finish() {
        release();
        onFinish();
        // The subscriber is dropped after onFinish, so any later callbacks do nothing.
        mSubscriber = null;
    }

    private void error(Throwable throwable) {
        release();
        onError(throwable);
        mSubscriber = null;
    }

    private void release() {
        removeListener();
        clear();
        // mView is cleared only after removeListener, which needs the view to reach its
        // ViewTreeObserver.
        mView = null;
    }

    private void clear() {
        mListener = null;
        mCount = 0;
        mTime = 0;
        mIsListening = false;
    }

    private void removeListener() {
        if (mView != null) {
            // removeOnGlobalLayoutListener exists from API 16; older versions use the older name
            // of the same method.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mView.getViewTreeObserver().removeOnGlobalLayoutListener(mListener);
            } else {
                mView.getViewTreeObserver().removeGlobalOnLayoutListener(mListener);
            }
        }
    }

    private synchronized void call() {
        if (isOver()) {
            finish();
        } else {
            try {
                onCall();
            } catch (Exception e) {
                // error() resets the counters and drops the subscriber. The increment and check
                // below then run on that reset state, so the finish they reach has no subscriber
                // to notify.
                error(e);
            }
            mTime++;
            if (isOver()) {
                finish();
            }
        }
    }

    //如果触发次数达到监听次数，表示本次数据已全部处理完成，需要结束监听
    private boolean isOver() {
        // With a count of 3, onCall receives 0, 1 and 2, and finish follows the third call. With
        // -1 the check is never true.
        return mCount != LATOUT_LISTEN_NO_LIMIT && mTime >= mCount;
    }

    private void onStart() {
        if (mSubscriber != null) {
            mSubscriber.onStart();
        }
    }

    private void onCall() {
        if (mSubscriber != null) {
            mSubscriber.onCall(mTime);
        }
    }

    private void onFinish() {
        if (mSubscriber != null) {
            mSubscriber.onFinish();
        }
    }

    private void onError(Throwable e) {
        if (mSubscriber != null) {
            mSubscriber.onError(e);
        }
    }

    public LayoutObservable listen(View view) {
        mView = view;
        return this;
    }

    public LayoutObservable setSubscriber(ILayoutSubscriber subscriber) {
        mSubscriber = subscriber;
        return this;
    }

    public LayoutObservable setCount(int time) {
        this.mCount = time;
        return this;
    }

    public void subscribe(ILayoutSubscriber subscriber) {
        setSubscriber(subscriber);
        start();
    }

    /**
     * Shorthand that sets the count to 1 before subscribing.
     */
    public void firstSubscribe(LayoutSubscriber subscriber){
        setCount(1);
        subscribe(subscriber);
    }

    //用于监听view是否加载完成，每次布局变化时调用call()方法
    private class OnLyoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            call();
        }
    }

}

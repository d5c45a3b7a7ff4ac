/*
 * Calls a subscriber's onCall a set number of times, in step with a view's global layout passes.
 * Callers chain listen and setCount, then call subscribe, which starts the run. Each layout pass
 * goes through call, which counts mTime up until it reaches mCount and then finishes. Finishing or
 * failing removes the layout listener, resets the counters, and drops the view and the subscriber.
 * A new run therefore needs listen, and setCount, again.
 */
package com.ixriza.sdk.component.layout;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

public class LayoutObservable
{
    /**
     * A count of -1 keeps isOver false, so a layout-listener run goes on calling at every layout
     * pass until an error ends it.
     */
    public static int LATOUT_LISTEN_NO_LIMIT = -1;

    private int mCount;
    private int mTime;
    private View mView;
    private ILayoutSubscriber mSubscriber;
    private boolean mIsListening;
    private OnLyoutListener mListener;

    public LayoutObservable()
    {
        init();
    }

    private void init()
    {
        clear();
    }

    private void start()
    {
        if (!mIsListening)
        {
            if (mView != null)
            {
                mIsListening = true;
                onStart();
                // A view whose left edge is at x 0 or less on screen gets a global layout
                // listener. Any other view gets one immediate call, with the count forced to 1.
                if (isRelayoutView())
                {
                    mListener = new OnLyoutListener();
                    mView.getViewTreeObserver().addOnGlobalLayoutListener(mListener);
                }
                else
                {
                    mCount = 1;
                    call();
                }
            }
            else
            {
                error(new Exception("View can not be null"));
            }
        }
    }

    private void finish()
    {
        // Release runs before the callback, so the subscriber already sees the listener removed
        // and the counters reset. Clearing the subscriber afterwards keeps any later finish or
        // error from reaching it.
        release();
        onFinish();
        mSubscriber = null;
    }

    private void error(Throwable e)
    {
        release();
        onError(e);
        mSubscriber = null;
    }

    private void release()
    {
        removeListener();
        clear();
        mView = null;
    }

    private void clear()
    {
        mListener = null;
        mCount = 0;
        mTime = 0;
        mIsListening = false;
    }

    private void removeListener()
    {
        if (mView != null)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                mView.getViewTreeObserver().removeOnGlobalLayoutListener(mListener);
            else
                mView.getViewTreeObserver().removeGlobalOnLayoutListener(mListener);
        }
    }

    private boolean isRelayoutView()
    {
        int[] location = new int[2];
        mView.getLocationOnScreen(location);
        return location[0] <= 0;
    }

    /**
     * If onCall throws, error resets mCount and mTime to 0 and clears the subscriber. The
     * increment then makes isOver true, so finish runs but has no subscriber to notify. Example:
     * setCount(2) gives calls with time 0 and 1, then finish.
     */
    private synchronized void call()
    {
        if (!isOver())
        {
            try
            {
                onCall();
            }
            catch (Exception e)
            {
                error(e);
            }
            mTime++;
        }
        if (isOver())
        {
            finish();
        }
    }

    private boolean isOver()
    {
        return mCount != LATOUT_LISTEN_NO_LIMIT && mTime >= mCount;
    }

    private void onStart()
    {
        if (mSubscriber != null)
            mSubscriber.onStart();
    }

    private void onCall()
    {
        if (mSubscriber != null)
            mSubscriber.onCall(mTime);
    }

    private void onFinish()
    {
        if (mSubscriber != null)
            mSubscriber.onFinish();
    }

    private void onError(Throwable throwable)
    {
        if (mSubscriber != null)
            mSubscriber.onError(throwable);
    }

    public LayoutObservable listen(View view)
    {
        mView = view;
        return this;
    }

    public LayoutObservable setSubscriber(ILayoutSubscriber subscriber)
    {
        mSubscriber = subscriber;
        return this;
    }

    public LayoutObservable setCount(int count)
    {
        mCount = count;
        return this;
    }

    public void subscribe(ILayoutSubscriber subscriber)
    {
        setSubscriber(subscriber);
        start();
    }

    public void firstSubscribe(LayoutSubscriber subscriber)
    {
        setCount(1);
        subscribe(subscriber);
    }

    private class OnLyoutListener implements ViewTreeObserver.OnGlobalLayoutListener
    {
        @Override
        public void onGlobalLayout()
        {
            call();
        }
    }
}

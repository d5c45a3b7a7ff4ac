/*
 * Runs an ordered list of guide steps one at a time and reports start, each step, errors and the
 * end to an optional subscriber. View steps are shown in a GuideView added to the host ViewGroup;
 * other steps run with that view removed. Each step moves the guide on by calling next, usually
 * through its finish. Finishing or failing releases the steps, context, host and view, so a later
 * start only reports an error.
 */
package com.ixriza.sdk.common.guide;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class Guider {
    private Context mContext;
    private GuideView mGuideView;
    private ViewGroup mHostView;

    /**
     * Guards start against running a second time while a guide is in progress.
     */
    private boolean mIsGuiding;
    private int mStep;
    private int mStepCount;

    private List<IGuideCallable> mCallables;
    private GuideSubscriber mSubscriber;

    public Context getContext() {
        return mContext;
    }

    GuideView getGuideView() {
        return mGuideView;
    }

    Guider(Context context) {
        this.mContext = context;
        init();
    }


    void setHostView(ViewGroup hostView) {
        mHostView = hostView;
    }

    private void init() {
        mIsGuiding = false;
        mStep = 0;
    }

    /**
     * With three steps, start runs step 0, and each next runs step 1 and then step 2. The next
     * call after step 2 sets mStep to 3, which reaches mStepCount, so the guide finishes.
     */
    public void start() {
        if (!mIsGuiding) {
            mIsGuiding = true;
            if (mCallables != null && mContext != null) {
                mStepCount = mCallables.size();
                onStart();
                // An empty but non-null step list makes mStepCount 0. The subscriber then gets
                // onStart and onFinish with no onNext.
                next(true);
            } else {
                onError(new Exception("Callables or context is empty"));
            }
        }
    }

    public void start(GuideSubscriber subscriber) {
        subscribe(subscriber);
        start();
    }

    public void next() {
        next(false);
    }

    private void next(boolean starting) {
        mStep = starting ? 0 : mStep + 1;
        if (mStep >= mStepCount) {
            finish();
        } else {
            IGuideCallable callable = mCallables.get(mStep);
            try {
                // A step that calls next from inside call, such as a null entry being skipped,
                // makes this onNext report the later step index, because mStep is shared.
                excute(callable);
                onNext();
            } catch (Throwable e) {
                // Any throwable from a step stops the guide through onError, which also releases
                // the guide.
                onError(e);
            }
        }
    }

    private void excute(IGuideCallable callable) throws Throwable {
        if (callable == null) {
            next();
            return;
        }
        if (callable instanceof GuideViewCallable) {
            excuteViewCallable((GuideViewCallable) callable);
        } else {
            removeFromHostView();
            excuteCallable(callable);
        }
    }

    private void excuteCallable(IGuideCallable callable) throws Throwable {
        callable.call(this);
    }

    private void excuteViewCallable(GuideViewCallable callable) throws Throwable {
        if(mHostView == null){
            // This reports the error and releases the guide without throwing. next then still
            // sends onNext for this step after the onError.
            onError(new Exception("HostView is empty"));
        }else {
            addToHostView();
            excuteCallable(callable);
        }
    }

    private void addToHostView() {
        if (mGuideView == null) {
            mGuideView = new GuideView(mContext);
        }
        // One GuideView is reused across consecutive view steps. It is added only when it is not
        // already in the host.
        if (mGuideView.getParent() != mHostView) {
            try {
                mHostView.addView(mGuideView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    private void removeFromHostView() {
        if (mHostView != null && mGuideView != null) {
            try {
                mHostView.removeView(mGuideView);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * The subscriber is told only after release, so during onFinish the guider's view, host and
     * context are already null.
     */
    private void finish() {
        mIsGuiding = false;
        release();
        onFinish();
    }

    private void onStart() {
        if (mSubscriber != null) {
            mSubscriber.onStart(this);
        }
    }

    private void onNext() {
        if (mSubscriber != null) {
            mSubscriber.onNext(mStep);
        }
    }

    private void onFinish() {
        if (mSubscriber != null) {
            mSubscriber.onFinish();
        }
    }

    private void onError(Throwable e) {
        mIsGuiding = false;
        if (mSubscriber != null) {
            mSubscriber.onError(e);
        }
        release();
    }

    private void release() {
        removeFromHostView();
        if (mGuideView != null) {
            mGuideView.removeAllViews();
        }
        if (mCallables != null) {
            mCallables.clear();
        }
        mCallables = null;
        mContext = null;
        mHostView = null;
        mGuideView = null;
    }

    /**
     * A null subscriber is ignored and the previous one is kept. release does not clear the
     * subscriber.
     */
    void subscribe(GuideSubscriber subscriber) {
        if (subscriber != null) {
            mSubscriber = subscriber;
            mSubscriber.setGuider(this);
        }
    }

    void append(GuideCallable callable) {
        if (mCallables == null) {
            mCallables = new ArrayList<>();
        }
        mCallables.add(callable);
    }
}

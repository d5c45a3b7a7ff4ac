/*
 * Sequences guide steps and reports progress to a single subscriber. start runs callables one at a
 * time from index 0, and the run advances whenever next is called, which GuideCallable.finish
 * does. View steps attach the lazily created GuideView to the host, filling it, while other steps
 * detach it. Reaching the step count or any error ends the run and releases the host, overlay,
 * context and callable list.
 */
package com.ixriza.sdk.game.base.component.guide;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the steps in order and shares one GuideView overlay across view steps. After finishing or
 * an error, start() reports an error because the callables are gone.
 */
public class Guider {
    private List<IGuideCallable> mCallables;

    private Context mContext;
    private GuideView mGuideView;
    private ViewGroup mHostView;
    private boolean mIsGuiding;//是否正在引导
    private GuideSubscriber mSubscriber;
    private int mStep;//当前引导步骤序号
    /**
     * Snapshot of the list size taken at start.
     */
    private int mStepCount;//引导步骤总数

    public Context getContext() {
        return mContext;
    }

    GuideView getGuideView() {
        return mGuideView;
    }

    /**
     * Package-private; instances come from GuiderBuilder.
     */
    Guider(Context context) {
        mContext = context;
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
     * 开始引导
     */
    public void start() {
        // Repeat calls are ignored while running; the flag is set before the checks, so a failed
        // start is reset by onError.
        if (mIsGuiding) {
            return;
        }
        mIsGuiding = true;
        if (mCallables == null || mContext == null) {
            onError(new Exception("Callables or context is empty"));
            return;
        }
        mStepCount = mCallables.size();
        onStart();
        next(true);
    }

    /**
     * 注册订阅者并开始引导
     */
    public void start(GuideSubscriber subscriber) {
        subscribe(subscriber);
        start();
    }

    public void next() {
        next(false);
    }

    /**
     * 引导下一步
     */
    private void next(boolean reset) {
        // Example with three steps: start runs index 0, each next runs 1 and then 2, and the next
        // after that reaches 3, which is not below the count of 3, so the guide finishes.
        mStep = reset ? 0 : mStep + 1;
        //当前步骤序号 >= 引导的步骤数量，则引导结束
        if (mStep >= mStepCount) {
            finish();
            return;
        }
        IGuideCallable callable = mCallables.get(mStep);
        try {
            excute(callable);
            // onNext is sent only after call returns, so a step that finishes synchronously inside
            // call starts the following step first.
            onNext();
        } catch (Throwable e) {
            onError(e);
        }
    }

    /**
     * 按类型分派执行当前步骤
     */
    private void excute(IGuideCallable callable) throws Throwable {
        if (callable == null) {
            // A null entry is skipped by advancing again.
            next();
            return;
        }
        if (callable instanceof GuideViewCallable) {
            excuteViewCallable((GuideViewCallable) callable);
            return;
        }
        // Plain steps run without the overlay on screen.
        removeFromHostView();
        excuteCallable(callable);
    }

    /**
     * 触发回调
     */
    private void excuteCallable(IGuideCallable callable) throws Throwable {
        callable.call(this);
    }

    /**
     * 触发视图回调
     */
    private void excuteViewCallable(GuideViewCallable callable) throws Throwable {
        if (mHostView == null) {
            // A view step cannot show without a host, so this error ends the run.
            onError(new Exception("HostView is empty"));
            return;
        }
        addToHostView();
        excuteCallable(callable);
    }

    //将引导图层添加到宿主视图
    private void addToHostView() {
        if (mGuideView == null) {
            mGuideView = new GuideView(mContext);
        }
        if (mGuideView.getParent() == mHostView) {
            // Already attached here; adding again would throw, since a view can have only one
            // parent.
            return;
        }
        try {
            mHostView.addView(mGuideView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
            // An add failure, such as the overlay still sitting in another parent, is printed and
            // the step still runs.
            e.printStackTrace();
        }
    }

    private void removeFromHostView() {
        if (mHostView == null || mGuideView == null)
            return;
        try {
            mHostView.removeView(mGuideView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void finish() {
        // The flag is cleared and resources are released before the subscriber hears onFinish.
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
        if (mSubscriber != null)
            mSubscriber.onNext(mStep);
    }

    private void onFinish() {
        if (mSubscriber != null) {
            mSubscriber.onFinish();
        }
    }

    private void onError(Throwable throwable) {
        mIsGuiding = false;
        if (mSubscriber != null) {
            mSubscriber.onError(throwable);
        }
        // Release runs after the subscriber is told.
        release();
    }

    private void release() {
        // Individual callables are not released here, and the subscriber stays registered.
        removeFromHostView();
        if (mGuideView != null) {
            // Drops the child views that steps added to the overlay.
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


    void subscribe(GuideSubscriber subscriber) {
        // A null subscriber leaves any earlier one in place.
        if (subscriber == null)
            return;
        mSubscriber = subscriber;
        mSubscriber.setGuider(this);
    }

    //添加可调用项
    void append(GuideCallable callable) {
        // The list is created on first append.
        if (mCallables == null) {
            mCallables = new ArrayList<>();
        }
        mCallables.add(callable);
    }
}

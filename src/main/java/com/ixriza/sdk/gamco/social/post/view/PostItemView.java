/*
 * Binds one post list item and logs a "post detail preview" once the item has stayed on screen for
 * three seconds. Each refresh(), and each resume of the host activity, starts a one-shot RxJava
 * timer. When it fires on the main thread, PreviewSubscriber logs the post id, source and board
 * id, but only if a post and a non-empty source are set and the view is still shown. Pausing the
 * activity (EventBus events matched by activity tag) or detaching the view disposes the timer.
 * PostModel, built in onFinishInflate, does the UI binding, so refresh() does nothing until
 * inflation has finished.
 */
package com.ixriza.sdk.gamco.social.post.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixriza.sdk.R;
import com.ixriza.sdk.component.event.OnActivityPausedEvent;
import com.ixriza.sdk.component.event.OnActivityResumedEvent;
import com.ixriza.sdk.event.EventManager;
import com.ixriza.sdk.gamco.social.post.bean.PostInfo;
import com.ixriza.sdk.gamco.social.post.model.PostModel;
import com.ixriza.sdk.utils.StringUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PostItemView extends RelativeLayout {
    /**
     * Delay in milliseconds (3000) between a refresh or activity resume and the visibility check
     * that decides whether the preview is logged.
     */
    private static final int PREVIEW_TIME = 3 * 1000;

    private PostInfo mPost;
    private PostModel mPostModel;
    /**
     * Pending countdown; replaced by each addPreviewSubscribe and disposed on pause, detach or the
     * next restart.
     */
    private Disposable mSubscription;
    /**
     * Must be non-empty when the timer fires, otherwise nothing is logged.
     */
    private String mSource;

    public PostItemView(Context context) {
        super(context);
    }

    public PostItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        Context context = getContext();
        // mSource is usually still null at inflation time; setSource forwards any later value to
        // the model.
        mPostModel = new PostModel(context, this, mSource);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check keeps repeated attach cycles from registering the same subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Disposing on detach stops a view that has left the window from logging a preview later.
        removePreviewSubscribe();
    }

    public void setSource(String source) {
        this.mSource = source;
        if (mPostModel != null) {
            mPostModel.setSource(this.mSource);
        }
    }

    private void addPreviewSubscribe() {
        // Disposing the previous timer first restarts the countdown instead of stacking timers, so
        // a burst of refreshes leads to at most one log, three seconds after the last one.
        removePreviewSubscribe();
        // timer emits a single value after the delay. observeOn moves onNext to the main thread,
        // where isShown() may be read.
        mSubscription = Observable.timer(PREVIEW_TIME, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new PreviewSubscriber());
    }

    private void removePreviewSubscribe() {
        if (null != mSubscription && !mSubscription.isDisposed()) {
            mSubscription.dispose();
        }
    }

    public void refresh(PostInfo post) {
        // A null post, or a view whose model has not been created yet, gets neither a countdown
        // nor a UI update.
        if (null == post || null == mPostModel) {
            return;
        }
        this.mPost = post;

        // start preview count down
        addPreviewSubscribe();

        // refresh ui
        mPostModel.refresh(this.mPost);
    }

    @Subscribe
    public void onEvent(OnActivityResumedEvent event) {
        // A resume restarts the full three-second countdown; the time already elapsed before the
        // pause is not kept.
        if (isCurrentActivity(event.getActivityTag())) {
            addPreviewSubscribe();
        }
    }

    @Subscribe
    public void onEvent(OnActivityPausedEvent event) {
        if (isCurrentActivity(event.getActivityTag())) {
            removePreviewSubscribe();
        }
    }

    private boolean isCurrentActivity(String activityTag) {
        // Activities are identified by the context's toString(), so the match works only when this
        // view's context is the activity whose tag the event carries.
        String tag = getContext().toString();
        return StringUtil.equals(tag, activityTag);
    }

    /**
     * Inflating with a null parent skips the parent-supplied layout params; onFinishInflate still
     * runs and creates the PostModel.
     */
    public static View inflate(Context context) {
        //load layout
        return LayoutInflater.from(context).inflate(R.layout.ixriza_social_post_list_item, null);
    }

    private class PreviewSubscriber extends DisposableObserver<Long> {
        @Override
        public void onNext(Long time) {
            // mPost and mSource are read when the timer fires, not when it starts, so a source set
            // after refresh() still counts.
            if (null == mPost || StringUtil.isEmpty(mSource)) {
                return;
            }
            // isShown() is true only while this view and all its ancestors are visible and
            // attached to a window.
            if (isShown()) {
                EventManager.getInstance().logPostDetailPreview(mPost.getId(), mSource, mPost.getBoardId());
            }
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {
        }
    }

}

/*
 * A LinearLayout page whose content loading is deferred to lazyLoad. lazyLoad runs after the view
 * attaches, but only if setLoadOnCreate was called and the loaded flag is still false. Attachment
 * is tracked so a pager can decide whether to trigger the load itself.
 */
package com.ixriza.sdk.game.base.component.widget.lazy;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class LazyLoadLayout extends LinearLayout {

    /**
     * setLoadOnCreate sets this and nothing here clears it, so every later attach posts lazyLoad
     * again until setHasLazyLoad(true) is called.
     */
    private boolean mLoadOnCreate = false;
    private boolean mIsAttached = false;
    private boolean mHasLazyLoad = false;

    public LazyLoadLayout(Context context) {
        super(context);
    }

    public LazyLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean hasLazyLoaded() {
        return mHasLazyLoad;
    }

    public void setHasLazyLoad(boolean loaded) {
        mHasLazyLoad = loaded;
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsAttached = true;
        if (mLoadOnCreate && !hasLazyLoaded()) {
            // Posting runs lazyLoad after the attach pass finishes, on the looper of the thread
            // that attached the view.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    lazyLoad();
                }
            });
        }
    }
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mIsAttached = false;
    }

    public boolean isAttached() {
        return mIsAttached;
    }

    public void setLoadOnCreate() {
        mLoadOnCreate = true;
    }

    public abstract void lazyLoad();
}

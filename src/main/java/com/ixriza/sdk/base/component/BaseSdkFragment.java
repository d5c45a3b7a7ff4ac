/*
 * Base fragment that creates a load-state handler in onCreate and turns setUserVisibleHint calls
 * into onVisible and onInvisible hooks. By default onVisible calls lazyLoad, and lazyLoad and
 * onInvisible are empty for subclasses to override. onDestroy releases the handler.
 */
package com.ixriza.sdk.base.component;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixriza.sdk.base.component.loadstate.DefaultLoadStateViewFactory;
import com.ixriza.sdk.base.component.loadstate.ILoadComponent;
import com.ixriza.sdk.base.component.loadstate.ILoadStateHandler;
import com.ixriza.sdk.base.component.loadstate.ILoadViewFactory;
import com.ixriza.sdk.base.component.loadstate.LoadStateHandler;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * 懒加载Fragment
 */
public class BaseSdkFragment extends RxFragment implements ILoadComponent {
    /**
     * Mirrors the latest user-visible hint.
     */
    protected boolean isVisible;
    protected ILoadStateHandler mLoadStateHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLoadState();
    }

    private void initLoadState() {
        // If a handler already exists, a second onCreate on the same instance keeps it instead of
        // building a new one.
        if (mLoadStateHandler != null) {
            return;
        }
        ILoadViewFactory factory = createLoadStateViewFactory();
        if (factory == null) {
            factory = createDefaultFactory();
        }
        mLoadStateHandler = createLoadStateHandler();
        if (mLoadStateHandler == null) {
            // The factory is not stored here; getLoadViewFactory reads it back from the handler.
            mLoadStateHandler = new LoadStateHandler(getActivity(), this, factory);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fires on every hint change, so lazyLoad runs each time the fragment becomes visible, not
        // only the first. A subclass that must load once needs its own flag.
        if (this.getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected ILoadViewFactory createDefaultFactory() {
        return new DefaultLoadStateViewFactory();
    }

    protected void lazyLoad() {

    }

    protected void onInvisible() {

    }

    @Override
    public void onReload() {
        // 子类需要实现（如果需要的话）
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLoadStateHandler != null) {
            mLoadStateHandler.destory();
        }
    }

    protected ILoadViewFactory getLoadViewFactory() {
        // Valid only after onCreate; before that mLoadStateHandler is null and this throws.
        return mLoadStateHandler.getLoadViewFactory();
    }

    protected ILoadStateHandler getLoadStateHandler() {
        return mLoadStateHandler;
    }

    /**
     * 如果不需要使用LoadStateHandler，或者需要特殊的实现，可以重写此方法。
     */
    protected ILoadStateHandler createLoadStateHandler() {
        return null;
    }

    protected ILoadViewFactory createLoadStateViewFactory() {
        return null;
    }
}

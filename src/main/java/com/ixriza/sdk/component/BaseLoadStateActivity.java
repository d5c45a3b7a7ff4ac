/*
 * Adds load-state handling to BaseActivity. Once the base layout is built, it picks a view factory
 * and a handler, preferring subclass overrides over the defaults. The handler is destroyed along
 * with the activity.
 */
package com.ixriza.sdk.component;

import android.os.Bundle;

import com.ixriza.sdk.component.loadstate.ILoadComponent;
import com.ixriza.sdk.component.loadstate.ILoadStateHandler;
import com.ixriza.sdk.component.loadstate.ILoadViewFactory;
import com.ixriza.sdk.component.loadstate.LoadStateHandler;

public abstract class BaseLoadStateActivity extends BaseActivity implements ILoadComponent {
    private ILoadStateHandler mLoadStateHandler;
    private ILoadViewFactory mFactory;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        initLoadState();
    }

    private void initLoadState() {
        // Factory precedence: a non-null createLoadStateViewFactory() override wins, otherwise the
        // required createDefaultFactory().
        mFactory = createLoadStateViewFactory();
        if (mFactory == null) {
            mFactory = createDefaultFactory();
        }
        mLoadStateHandler = createLoadStateHandler();
        if (mLoadStateHandler == null) {
            // The default handler gets this activity as both context and ILoadComponent, so its
            // reload requests come back to onReload. A custom handler from createLoadStateHandler
            // does not receive mFactory, though mFactory is still built and returned by
            // getLoadViewFactory.
            mLoadStateHandler = new LoadStateHandler(this, this, mFactory);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is null when onActivityCreate was skipped by the protect path in BaseActivity.
        if (mLoadStateHandler != null) {
            mLoadStateHandler.destory();
        }
    }

    protected ILoadViewFactory getLoadViewFactory() {
        return mFactory;
    }

    protected ILoadStateHandler getLoadStateHandler() {
        return mLoadStateHandler;
    }

    @Override
    public void onReload() {

    }

    protected abstract ILoadViewFactory createDefaultFactory();

    protected ILoadStateHandler createLoadStateHandler() {
        return null;
    }

    protected ILoadViewFactory createLoadStateViewFactory() {
        return null;
    }
}

/*
 * The fragment counterpart of BaseLoadStateActivity: in onCreate it sets up a load-state handler
 * from an optional custom handler and a factory (override or default), and destroys it in
 * onDestroy. It differs in two ways. It keeps only the handler, taking the factory back from it,
 * and it skips setup when a handler already exists.
 */
package com.ixriza.sdk.component;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixriza.sdk.component.loadstate.ILoadComponent;
import com.ixriza.sdk.component.loadstate.ILoadStateHandler;
import com.ixriza.sdk.component.loadstate.ILoadViewFactory;
import com.ixriza.sdk.component.loadstate.LoadStateHandler;

public abstract class BaseLoadStateFragment extends BaseFragment implements ILoadComponent {
    private ILoadStateHandler mLoadStateHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is non-null here, since a fragment is attached before onCreate.
        // getLoadViewFactory and getLoadStateHandler should only be used after this point, because
        // mLoadStateHandler is null before it.
        initLoadState();
    }

    private void initLoadState() {
        // This guard keeps an existing handler if onCreate runs again on the same instance,
        // instead of building a second one.
        if (mLoadStateHandler != null) {
            return;
        }
        ILoadViewFactory factory = createLoadStateViewFactory();
        if (factory == null) {
            factory = createDefaultFactory();
        }
        mLoadStateHandler = createLoadStateHandler();
        if (mLoadStateHandler == null) {
            mLoadStateHandler = new LoadStateHandler(getActivity(), this, factory);
        }
    }

    public ILoadViewFactory getLoadViewFactory() {
        // The factory comes from the handler, so with a custom handler this is that handler's
        // factory, and the one built in initLoadState goes unused.
        return mLoadStateHandler.getLoadViewFactory();
    }

    public ILoadStateHandler getLoadStateHandler() {
        return mLoadStateHandler;
    }

    @Override
    public void onReload() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLoadStateHandler != null) {
            mLoadStateHandler.destory();
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }

    protected abstract ILoadViewFactory createDefaultFactory();

    protected ILoadStateHandler createLoadStateHandler() {
        return null;
    }

    protected ILoadViewFactory createLoadStateViewFactory() {
        return null;
    }
}

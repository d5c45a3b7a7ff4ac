/*
 * Switches a bound container between its own children and one full-size load-state view (loading,
 * failed, empty, network error). Each onLoad* callback records the state, creates and caches that
 * state's view through the factory on first use, and posts the state to a main-looper handler. The
 * handler then either restores the children or hides them and attaches the matching view. Nothing
 * changes on screen until bindView has run, because both UI paths return early while no container
 * is bound.
 */
package com.ixriza.sdk.base.component.loadstate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implementation of ILoadStateHandler
 *
 */
public class LoadStateHandler implements ILoadStateHandler {
    /**
     * These codes double as keys into mLoadStateViews and as the Message.what values that the
     * handler switches on.
     */
    private final static int STATE_START = 1;
    private final static int STATE_SUCCESS = 2;
    private final static int STATE_FAILED = 3;
    private final static int STATE_EMPTY = 4;
    private final static int STATE_NETWORK_ERROR = 5;

    private Context mContext;
    private ILoadViewFactory mLoadViewFactory;
    /**
     * Maps each child of the bound container to the visibility it had when bindView ran; views
     * added to the container later, state views included, are never in here.
     */
    private Map<View, Integer> mContentViews = new HashMap<>();
    /**
     * Holds one cached view per state code, filled lazily by the onLoad* methods and read by the
     * main-thread handler.
     */
    private Map<Integer, View> mLoadStateViews = new ConcurrentHashMap<>();
    private ViewGroup mContentView;
    private boolean isDestroyed = false;

    private ILoadComponent mILoadComponent;

    private int mState; // current load's state

    public LoadStateHandler(Context context, ILoadComponent iLoadComponent, ILoadViewFactory loadViewFactory) {
        this.mContext = context;
        this.mLoadViewFactory = loadViewFactory;
        this.mILoadComponent = iLoadComponent;
    }

    /**
     * Restores only children that were not GONE when bindView ran, each to its bind-time
     * visibility.
     */
    private void showContent() {
        if (!isBindContentView()) return;
        for (Map.Entry<View, Integer> entry : mContentViews.entrySet()) {
            if (entry.getValue() != View.GONE) {
                entry.getKey().setVisibility(entry.getValue());
            }
        }
        for (View loadStateView : mLoadStateViews.values()) {
            if (loadStateView.getParent() != null) {
                mContentView.removeView(loadStateView);
            }
        }
    }

    /**
     * Hides every snapshotted child, detaches any attached state view, then attaches the view
     * cached for state at MATCH_PARENT. For example, with the loading view showing, a failed state
     * detaches it and adds the failed view, so these paths leave at most one state view attached.
     * If no view is cached for state, the children stay hidden and nothing is added.
     */
    private void hideContent(int state) {
        if (!isBindContentView()) return;
        View loadStateView = mLoadStateViews.get(state);
        for (View contentView : mContentViews.keySet()) {
            contentView.setVisibility(View.GONE);
        }
        for (View view : mLoadStateViews.values()) {
            if (view.getParent() != null) {
                mContentView.removeView(view);
            }
        }
        if (loadStateView != null) {
            if (loadStateView.getParent() == null) {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                mContentView.addView(loadStateView, layoutParams);
            }
        }
    }

    @Override
    public void bindView(ViewGroup contentView) {
        if (isDestroyed) return;
        if (contentView == null) return;
        // Rebinding the same container is ignored, so the visibility snapshot is not retaken while
        // the children are hidden.
        if (contentView == this.mContentView) return;
        this.mContentView = contentView;
        initViews(mContentView);
    }

    private View obtainView(int state) {
        if (mLoadStateViews.containsKey(state)) {
            return mLoadStateViews.get(state);
        }
        return null;
    }

    /**
     * Bound to the main looper so view changes run on the UI thread, whichever thread calls the
     * onLoad* methods. A message still queued after destory finds no bound container and does
     * nothing.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case STATE_SUCCESS:
                    showContent();
                    break;
                default:
                    hideContent(msg.what);
                    break;

            }
        }
    };

    /**
     * Posts the state as of this call. Quick successive calls queue several messages, which are
     * handled in order, so the last call decides what stays on screen.
     */
    private void notifyUIChange() {
        mHandler.sendEmptyMessage(mState);
    }

    @Override
    public void onLoadStart() {
        if (isDestroyed) return;
        // The loading view gets no reload click listener, unlike the failed, empty and
        // network-error views.
        mState = STATE_START;
        View view = obtainView(mState);
        if (view == null) {
            view = mLoadViewFactory.createLoadingView(mContext);
            mLoadStateViews.put(mState, view);
        }
        notifyUIChange();
    }

    @Override
    public void onLoadSuccess() {
        if (isDestroyed) return;
        mState = STATE_SUCCESS;
        notifyUIChange();
    }

    @Override
    public void onLoadFailed() {
        if (isDestroyed) return;
        mState = STATE_FAILED;
        View view = obtainView(mState);
        if (view == null) {
            view = mLoadViewFactory.createFailedView(mContext);
            // Tapping the failed view forwards to the component's onReload, if a component was
            // given.
            setReloadListener(view);
            mLoadStateViews.put(mState, view);
        }
        notifyUIChange();
    }

    @Override
    public void onLoadEmpty() {
        if (isDestroyed) return;
        mState = STATE_EMPTY;
        View view = obtainView(mState);
        if (view == null) {
            view = mLoadViewFactory.createEmptyView(mContext);
            setReloadListener(view);
            mLoadStateViews.put(mState, view);
        }
        notifyUIChange();
    }

    @Override
    public void onLoadNetWorkUnvailable() {
        if (isDestroyed) return;
        mState = STATE_NETWORK_ERROR;
        View view = obtainView(mState);
        if (view == null) {
            view = mLoadViewFactory.createNetworkErrorView(mContext);
            setReloadListener(view);
            mLoadStateViews.put(mState, view);
        }
        notifyUIChange();
    }

    public void initViews(ViewGroup viewGroup) {
        mContentViews.clear();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view == null) continue;
            mContentViews.put(view, view.getVisibility());
        }
    }

    @Override
    public void destory() {
        // The flag is set first because bindView and each onLoad* callback return on it, so none
        // of them reaches the handler and factory nulled below.
        this.isDestroyed = true;
        this.mContext = null;
        mContentViews.clear();
        mLoadStateViews.clear();
        mLoadViewFactory = null;
        mContentView = null;
        mHandler = null;
    }

    @Override
    public ILoadViewFactory getLoadViewFactory() {
        return mLoadViewFactory;
    }

    private void setReloadListener(View loadStateView) {
        loadStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mILoadComponent != null) {
                    mILoadComponent.onReload();
                }
            }
        });
    }

    private boolean isBindContentView() {
        if (mContentView == null) return false;
        return true;
    }
}

/*
 * Swaps a host container between its own children and a per-state placeholder view as loading
 * progresses. bindView snapshots each child's visibility. Each onLoad call records the state,
 * creates and caches that state's view from the factory the first time it is needed, and posts the
 * state code to a main-looper Handler. The Handler then shows the content for success or hides it
 * for any other state. Once destory runs, every entry point returns early and the caches are
 * dropped.
 */
package com.ixriza.sdk.component.loadstate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LoadStateHandler implements ILoadStateHandler {

    /**
     * The state codes double as Handler message "what" values and as keys into mLoadStateViews, so
     * each state has at most one cached view.
     */
    private static final int STATE_START = 1;
    private static final int STATE_SUCCESS = 2;
    private static final int STATE_FAILED = 3;
    private static final int STATE_EMPTY = 4;
    private static final int STATE_NETWORK_ERROR = 5;

    private Context mContext;

    private ILoadViewFactory mLoadViewFactory;

    private ViewGroup mContentView;

    /**
     * Visibility of each bound child as recorded by initViews; showContent restores from this
     * snapshot, not from the current visibility.
     */
    private Map<View, Integer> mContentViews = new HashMap<>();

    /**
     * Written by the onLoad methods on the caller's thread and read on the main looper.
     * ConcurrentHashMap rejects null values, so each factory must return a non-null view.
     */
    private Map<Integer, View> mLoadStateViews = new ConcurrentHashMap<>();

    private int mState;

    private ILoadComponent mILoadComponent;

    private boolean isDestroyed = false;

    /**
     * Posting through the main looper means the onLoad methods may run on any thread while all
     * view changes happen on the UI thread, in call order.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The state arrives as the value of mState when the message was sent, so a later state
            // change does not alter a message already queued.
            int state = msg.what;
            if (state == STATE_SUCCESS) {
                showContent();
            } else {
                hideContent(state);
            }
        }
    };

    public LoadStateHandler(Context context, ILoadComponent iLoadComponent, ILoadViewFactory loadViewFactory) {
        this.mContext = context;
        this.mLoadViewFactory = loadViewFactory;
        this.mILoadComponent = iLoadComponent;
    }

    /**
     * Example: children A (VISIBLE) and B (GONE). A start message hides both and adds the loading
     * view. Success then restores A to VISIBLE, skips B so it stays GONE, and detaches the loading
     * view.
     */
    private void showContent() {
        if (!isBindContentView()) {
            return;
        }
        for (Map.Entry<View, Integer> entry : mContentViews.entrySet()) {
            // hideContent already set every child GONE, so skipping children recorded as GONE
            // keeps them hidden.
            if (entry.getValue() == View.GONE) {
                continue;
            }
            entry.getKey().setVisibility(entry.getValue());
        }
        // remove loading state views
        for (View view : mLoadStateViews.values()) {
            if (view.getParent() != null) {
                mContentView.removeView(view);
            }
        }
    }

    /**
     * Returning when unbound also covers messages still queued after destory, because destory
     * nulls mContentView.
     */
    private void hideContent(int loadState) {
        if (!isBindContentView()) {
            return;
        }
        View stateView = mLoadStateViews.get(loadState);
        // All tracked children are hidden whatever their original visibility; the snapshot keeps
        // what to restore later.
        for (View contentView : mContentViews.keySet()) {
            contentView.setVisibility(View.GONE);
        }

        // remove loading state views
        for (View view : mLoadStateViews.values()) {
            if (view.getParent() != null) {
                mContentView.removeView(view);
            }
        }

        // The view is added last, at full size, so it is drawn above the hidden children. A
        // missing view for the state just leaves the container with its children hidden.
        if (stateView != null && stateView.getParent() == null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mContentView.addView(stateView, layoutParams);
        }
    }

    @Override
    public void bindView(ViewGroup contentView) {
        if (isDestroyed) {
            return;
        }
        if (contentView == null) {
            return;
        }
        // Rebinding the same container is ignored so its snapshot is not overwritten. A different
        // container replaces the binding and takes a fresh snapshot.
        if (contentView == this.mContentView) {
            return;
        }
        this.mContentView = contentView;

        initViews(mContentView);
    }

    /**
     * Returns the cached view for the state, or null when none has been created yet.
     */
    private View obtainView(int state) {
        if (mLoadStateViews.containsKey(state)) {
            return mLoadStateViews.get(state);
        } else {
            return null;
        }
    }

    private void notifyUIChange() {
        mHandler.sendEmptyMessage(mState);
    }

    @Override
    public void onLoadStart() {
        if (isDestroyed) {
            return;
        }
        // mState is set before notifyUIChange, because the posted message carries whatever mState
        // holds at send time.
        mState = STATE_START;
        View view = obtainView(mState);
        if (view == null) {
            // The loading view gets no click listener; only the failed, empty and network-error
            // views trigger a reload.
            view = mLoadViewFactory.createLoadingView(mContext);
            mLoadStateViews.put(mState, view);
        }
        notifyUIChange();
    }

    @Override
    public void onLoadSuccess() {
        if (isDestroyed) {
            return;
        }
        mState = STATE_SUCCESS;
        notifyUIChange();
    }

    @Override
    public void onLoadFailed() {
        if (isDestroyed) {
            return;
        }
        mState = STATE_FAILED;
        View view = obtainView(mState);
        if (view == null) {
            view = mLoadViewFactory.createFailedView(mContext);
            // The listener is attached once, when the view is created and cached, so repeated
            // failures do not stack listeners.
            setReloadListener(view);
            mLoadStateViews.put(mState, view);
        }
        notifyUIChange();
    }

    @Override
    public void onLoadEmpty() {
        if (isDestroyed) {
            return;
        }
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
        if (isDestroyed) {
            return;
        }
        mState = STATE_NETWORK_ERROR;
        View view = obtainView(mState);
        if (view == null) {
            view = mLoadViewFactory.createNetworkErrorView(mContext);
            setReloadListener(view);
            mLoadStateViews.put(mState, view);
        }
        notifyUIChange();
    }

    /**
     * Clears and rebuilds the visibility snapshot from the container's current children. Calling
     * it while a state view is attached would record that view as content too.
     */
    public void initViews(ViewGroup targetView) {
        mContentViews.clear();
        for (int index = 0; index < targetView.getChildCount(); index++) {
            View childView = targetView.getChildAt(index);
            //this should not happen
            if (childView == null) {
                continue;
            }
            mContentViews.put(childView, childView.getVisibility());
        }
    }

    @Override
    public void destory() {
        // Set first so every onLoad method and bindView return before touching the nulled fields,
        // including the Handler.
        isDestroyed = true;
        mContext = null;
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

    /**
     * The listener reads mILoadComponent at click time and does nothing when it is null.
     */
    private void setReloadListener(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mILoadComponent != null) {
                    mILoadComponent.onReload();
                }
            }
        });
    }

    /**
     * to check if we have bound a valid content view for this handler
     */
    private boolean isBindContentView() {
        return mContentView != null;
    }
}

/*
 * Builds a new loading, empty, failed or no-network page on each create call, giving each its tip
 * text. Each tip field holds a string resource id set through its setter. A value of 0 (the
 * default) or a negative value falls back to that page's built-in string. Setting a tip changes
 * only pages created after the call, not ones already returned.
 */
package com.ixriza.sdk.game.base.component.loadstate;

import android.content.Context;
import android.view.View;

import com.ixriza.sdk.component.loadstate.ILoadViewFactory;
import com.ixriza.sdk.game.base.R;

public class DefaultLoadStateViewFactory implements ILoadViewFactory {

    /**
     * String resource ids; only values above 0 count as set, and 0 means use the default string.
     */
    protected int mLoadingTips;
    protected int mEmptyTips;
    protected int mFailedTips;
    protected int mNetworkErrorTips;

    @Override
    public View createLoadingView(Context context) {
        CommonLoadingView commonLoadingView = new CommonLoadingView(context);
        // Example: before setLoadingTips is called, mLoadingTips is 0, so the default loading
        // string is used; after setLoadingTips(5) the page shows resource 5 instead.
        commonLoadingView.setTips(mLoadingTips > 0 ? mLoadingTips : R.string.game_loading_list_linkbutton);
        return commonLoadingView;
    }

    @Override
    public View createEmptyView(Context context) {
        CommonLoadEmptyView commonLoadEmptyView = new CommonLoadEmptyView(context);
        commonLoadEmptyView.setTips(mEmptyTips > 0 ? mEmptyTips : R.string.game_no_more_content_tooltip);
        return commonLoadEmptyView;
    }

    @Override
    public View createFailedView(Context context) {
        CommonLoadFailView commonLoadFailView = new CommonLoadFailView(context);
        commonLoadFailView.setTips(mFailedTips > 0 ? mFailedTips : R.string.game_service_unavailable_tooltip);
        return commonLoadFailView;
    }

    @Override
    public View createNetworkErrorView(Context context) {
        CommonNetWorkErrorView commonNetWorkErrorView = new CommonNetWorkErrorView(context);
        commonNetWorkErrorView.setTips(mNetworkErrorTips > 0 ? mNetworkErrorTips : R.string.game_no_internet_connection_tooltip);
        return commonNetWorkErrorView;
    }

    /**
     * Passing 0 brings back the default text for later loading pages.
     */
    @Override
    public void setLoadingTips(int mLoadingTips) {
        this.mLoadingTips = mLoadingTips;
    }

    @Override
    public void setEmptyTips(int mEmptyTips) {
        this.mEmptyTips = mEmptyTips;
    }

    @Override
    public void setFailedTips(int mFailedTips) {
        this.mFailedTips = mFailedTips;
    }

    @Override
    public void setNetworkErrorTips(int mNetworkErrorTips) {
        this.mNetworkErrorTips = mNetworkErrorTips;
    }
}

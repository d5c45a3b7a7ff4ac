/*
 * Default factory for the four load-state views. Each create method builds a new view and sets its
 * tip from a string resource id, using the id stored by the matching setter when there is one and
 * a built-in SDK string otherwise. Setters affect only views created after the call.
 */
package com.ixriza.sdk.base.component.loadstate;

import android.content.Context;
import android.view.View;

import com.ixriza.sdk.base.R;

public class DefaultLoadStateViewFactory implements ILoadViewFactory {

    /**
     * 0 means unset. Any value above 0 is used as the string resource id for that view's tip.
     */
    protected int mLoadingTips;
    protected int mEmptyTips;
    protected int mFailedTips;
    protected int mNetworkErrorTips;

    @Override
    public View createLoadingView(Context context) {
        CommonLoadingView view = new CommonLoadingView(context);
        // Example: with mLoadingTips still 0, the view shows sdk_loading_list_linkbutton; after
        // setLoadingTips with a positive id, later views show that id's string instead.
        view.setTips(mLoadingTips > 0 ? mLoadingTips : R.string.sdk_loading_list_linkbutton);
        return view;
    }

    @Override
    public View createEmptyView(Context context) {
        CommonLoadEmptyView view = new CommonLoadEmptyView(context);
        view.setTips(mEmptyTips > 0 ? mEmptyTips : R.string.sdk_no_more_content_tooltip);
        return view;
    }

    @Override
    public View createFailedView(Context context) {
        CommonLoadFailView view = new CommonLoadFailView(context);
        view.setTips(mFailedTips > 0 ? mFailedTips : R.string.sdk_service_unavailable_tooltip);
        return view;
    }

    @Override
    public View createNetworkErrorView(Context context) {
        CommonNetWorkErrorView view = new CommonNetWorkErrorView(context);
        view.setTips(mNetworkErrorTips > 0 ? mNetworkErrorTips : R.string.sdk_no_internet_connection_tooltip);
        return view;
    }

    @Override
    public void setLoadingTips(int loadingTips) {
        mLoadingTips = loadingTips;
    }

    @Override
    public void setEmptyTips(int emptyTips) {
        mEmptyTips = emptyTips;
    }

    @Override
    public void setFailedTips(int failedTips) {
        mFailedTips = failedTips;
    }

    @Override
    public void setNetworkErrorTips(int networkErrorTips) {
        mNetworkErrorTips = networkErrorTips;
    }

}

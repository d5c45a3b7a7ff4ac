/*
 * Supplies the four load-state views, building a new Common view on each call with its tip already
 * set. The tip fields hold string resource ids stored by the setters. Any value not above zero,
 * including the unset default of zero, makes the create method use its built-in string instead. A
 * setter affects only views created after it is called.
 */
package com.ixriza.sdk.base.view.loadstate;

import android.content.Context;
import android.view.View;

import com.ixriza.sdk.base.R;
import com.ixriza.sdk.component.loadstate.ILoadViewFactory;

/**
 * LoadState默认工厂类
 */
public class DefaultLoadStateViewFactory implements ILoadViewFactory {
    /**
     * Zero until setLoadingTips is called; read only by createLoadingView.
     */
    protected int mLoadingTips;

    protected int mEmptyTips;

    protected int mFailedTips;

    protected int mNetworkErrorTips;

    @Override
    public View createLoadingView(Context context) {
        CommonLoadingView loadingView = new CommonLoadingView(context);
        // For example, with no setter call or after setLoadingTips(0), the check fails and
        // sdk_loading_list_linkbutton is shown.
        loadingView.setTips(mLoadingTips > 0 ? mLoadingTips : R.string.sdk_loading_list_linkbutton);
        return loadingView;
    }

    @Override
    public View createEmptyView(Context context) {
        CommonLoadEmptyView loadEmptyView = new CommonLoadEmptyView(context);
        loadEmptyView.setTips(mEmptyTips > 0 ? mEmptyTips : R.string.sdk_no_more_content_tooltip);
        return loadEmptyView;
    }

    @Override
    public View createFailedView(Context context) {
        CommonLoadFailView loadFailedView = new CommonLoadFailView(context);
        loadFailedView.setTips(mFailedTips > 0 ? mFailedTips : R.string.sdk_service_unavailable_tooltip);
        return loadFailedView;
    }

    @Override
    public View createNetworkErrorView(Context context) {
        CommonNetWorkErrorView loadNetWorkErrorView = new CommonNetWorkErrorView(context);
        // Same rule: a network-error id above zero takes precedence over
        // sdk_no_internet_connection_tooltip.
        loadNetWorkErrorView.setTips(mNetworkErrorTips > 0 ? mNetworkErrorTips : R.string.sdk_no_internet_connection_tooltip);
        return loadNetWorkErrorView;
    }

    @Override
    public void setLoadingTips(int tipsResId) {
        mLoadingTips = tipsResId;
    }

    @Override
    public void setEmptyTips(int tipsResId) {
        mEmptyTips = tipsResId;
    }

    @Override
    public void setFailedTips(int tipsResId) {
        mFailedTips = tipsResId;

    }

    @Override
    public void setNetworkErrorTips(int tipsResId) {
        mNetworkErrorTips = tipsResId;
    }
}

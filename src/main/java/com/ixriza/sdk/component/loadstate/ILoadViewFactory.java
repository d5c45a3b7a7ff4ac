package com.ixriza.sdk.component.loadstate;

import android.content.Context;
import android.view.View;

/**
 * Builds the view for each non-content state; each view is requested once and reused.
 */
public interface ILoadViewFactory {
    /**
     * use to create the view of state "loading"
     */
    View createLoadingView(Context context);

    /**
     * use to create the view of state "down load failed"
     */
    View createFailedView(Context context);

    /**
     * use to create the view of state "empty response"
     */
    View createEmptyView(Context context);

    /**
     * use to create the view of state "network unavailable"
     */
    View createNetworkErrorView(Context context);

    /**
     * set tips of loading view
     */
    void setLoadingTips(int resID);

    /**
     * set tips of down load failed view
     */
    void setFailedTips(int resID);

    /**
     * set tips of empty view
     */
    void setEmptyTips(int resID);

    /**
     * set tips of network error view
     */
    void setNetworkErrorTips(int resID);

}

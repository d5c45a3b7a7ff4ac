/*
 * Builds one view per load state: loading, empty, failed and network error. The setters take
 * string resource ids for each state's tip; DefaultLoadStateViewFactory treats 0 as unset and
 * falls back to its built-in strings.
 */
package com.ixriza.sdk.base.component.loadstate;

import android.content.Context;
import android.view.View;

public interface ILoadViewFactory {
    View createLoadingView(Context context);

    View createEmptyView(Context context);

    View createFailedView(Context context);

    View createNetworkErrorView(Context context);

    //loadingTips 需加载字符串Id
    void setLoadingTips(int loadingTips);

    void setEmptyTips(int emptyTips);

    void setFailedTips(int failedTips);

    void setNetworkErrorTips(int networkErrorTips);

}

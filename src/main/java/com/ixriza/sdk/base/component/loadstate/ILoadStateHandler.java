/*
 * Switches a bound ViewGroup between loading, success, failed, empty and network-unavailable
 * states. Views for these states come from an ILoadViewFactory.
 */
package com.ixriza.sdk.base.component.loadstate;

import android.view.ViewGroup;

public interface ILoadStateHandler {


    void bindView(ViewGroup target);

    ILoadViewFactory getLoadViewFactory();

    void onLoadStart();

    void onLoadSuccess();

    void onLoadFailed();

    void onLoadEmpty();

    void onLoadNetWorkUnvailable();

    void destory();
}

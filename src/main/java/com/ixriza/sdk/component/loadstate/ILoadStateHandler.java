package com.ixriza.sdk.component.loadstate;

import android.view.ViewGroup;

public interface ILoadStateHandler {
    /**
     * bind content view of host
     *
     * @param contentView content view of host, must not be null
     */
    void bindView(ViewGroup contentView);


    /**
     * start loading
     */
    void onLoadStart();

    /**
     * notify load success
     */
    void onLoadSuccess();

    /**
     * notify load failed
     */
    void onLoadFailed();

    /**
     * notify load empty
     */
    void onLoadEmpty();

    /**
     * Shows the network-unavailable state view.
     */
    void onLoadNetWorkUnvailable();

    /**
     * Releases everything; later calls are expected to do nothing.
     */
    void destory();

    ILoadViewFactory getLoadViewFactory();
}

package com.ixriza.sdk.game.base.component.chat;

/**
 * Implemented by both the footer view and the adapter decorator that forwards to it.
 */
public interface IChatLoadMoreView {

    /**
     * 加载监听回调
     *
     * @param hasMore 是否显示加载更多
     */
    void onLoadMoreComplete(boolean hasMore);

}

/*
 * Receives the end of a load-more request and whether more data remains.
 */
package com.ixriza.sdk.component.chat;

public interface IChatLoadMoreView {

    void onLoadMoreComplete(boolean hasMoreData);
}

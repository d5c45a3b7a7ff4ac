/*
 * Callback for a load-more footer, told whether more items remain.
 */
package com.ixriza.sdk.common.component.chat;

public interface IChatLoadMoreView {
    public void onLoadMoreComplete(boolean hasMore);
}

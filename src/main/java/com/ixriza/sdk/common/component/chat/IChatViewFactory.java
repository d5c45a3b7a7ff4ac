/*
 * Creates the row views for left, right and tag chat messages.
 */
package com.ixriza.sdk.common.component.chat;

public interface IChatViewFactory<T> {
    public AbsChatItemView<T> createLeftMessageItem();
    
    public AbsChatItemView<T> createRightMessageItem();
    
    public AbsChatItemView<T> createTagMessageItem();
}

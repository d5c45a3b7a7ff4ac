package com.ixriza.sdk.game.base.component.chat;

/**
 * Called by AbsChatAdapter for each new holder. The adapter sets gravity on left and right items
 * but never on tag items.
 */
public interface IChatViewFactory<T> {

    /**
     * 创建左边的Item，左边为对方消息
     * @return 左边的消息Item
     */
    AbsChatItemView<T> createLeftMessageItem();

    /**
     * 创建右边的Item，右边为自己的消息
     * @return 右边的消息Item
     */
    AbsChatItemView<T> createRightMessageItem();

    /**
     * 创建提示Item
     * @return 提示Item
     */
    AbsChatItemView<T> createTagMessageItem();
}

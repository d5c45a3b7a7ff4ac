/*
 * Callbacks a chat row exposes so the adapter can bind data and switch the row between its
 * sending, failed and sent states.
 */
package com.ixriza.sdk.game.base.component.chat;

public interface IChatItemView<T> {

    /**
     * 设置数据源,更新当前界面
     * @param t
     */
    void refreshItem(T t);

    /**
     * 发送失败时调用
     */
    void loadFailed();

    /**
     * 发送成功时可以设置
     */
    void loadSuccess();

    /**
     * 发送中
     */
    void startLoading();

    void setContentView(int resourceId);
}

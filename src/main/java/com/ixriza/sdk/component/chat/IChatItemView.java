/*
 * Contract a chat row implements: content layout, data binding and load-state callbacks.
 */
package com.ixriza.sdk.component.chat;

public interface IChatItemView<T> {

    void setContentView(int resId);

    void refreshItem(T data);

    void startLoading();

    void loadSuccess();

    void loadFailed();
}

/*
 * Contract for a chat row view: set its layout, show loading, success or failure states, and
 * rebind it to a message of type T.
 */
package com.ixriza.sdk.common.component.chat;

import android.support.annotation.LayoutRes;

public interface IChatItemView<T> {
    public void setContentView(@LayoutRes int resId);
    
    public void startLoading();
    
    public void loadSuccess();
    
    public void loadFailed();
    
    public void refreshItem(T message);
}

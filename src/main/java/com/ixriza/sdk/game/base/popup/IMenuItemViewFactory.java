/*
 * Builds the entry view for one popup item from a context and that item.
 */
package com.ixriza.sdk.game.base.popup;

import android.content.Context;

public interface IMenuItemViewFactory<T> {
    IMenuItemView createItemView(Context context, T message);
}

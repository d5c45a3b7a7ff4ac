/*
 * Contract for a popup menu that takes items of type T, a factory building their views, colour
 * resource ids for its driver and indicator driver, and a click listener.
 */
package com.ixriza.sdk.game.base.popup;

import java.util.List;

public interface IPopupLayout<T> {

    void setPopupItemViewFactory(IMenuItemViewFactory<T> factory);

    void setDriverColorResId(int resId);

    void setIndicatorDriverColorResId(int resId);

    void setPopupItems(List<T> items);

    void notifyItemsChange();

    void setOnPopupItemClickListener(PopupLayout.OnPopupItemClickListener<T> listener);
}

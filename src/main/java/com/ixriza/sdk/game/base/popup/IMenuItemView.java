/*
 * A popup menu entry view that displays one item of type T.
 */
package com.ixriza.sdk.game.base.popup;

public interface IMenuItemView<T> {
    void setMessage(T message);
}

/*
 * Supplies new row views for tag, left-side and right-side chat messages.
 */
package com.ixriza.sdk.component.chat;

public interface IChatViewFactory<T> {

	AbsChatItemView<T> createTagMessageItem();
	AbsChatItemView<T> createLeftMessageItem();
	AbsChatItemView<T> createRightMessageItem();
}

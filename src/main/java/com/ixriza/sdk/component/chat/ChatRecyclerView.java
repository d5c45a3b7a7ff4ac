/*
 * RecyclerView for a chat screen that can block all touch input and hides the overscroll glow. It
 * jumps to the first item when its height shrinks, and it carries an identifier string for the
 * screen.
 */
package com.ixriza.sdk.component.chat;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ChatRecyclerView extends RecyclerView {

  private boolean isCanTouch = true;// 是否允许触摸

  /**
   * Chat界面标识
   */
  private String mIdentifier;

  public ChatRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setOverScrollMode(View.OVER_SCROLL_NEVER);// 取消滚动到顶部或底部的上下阴影效果
  }

  public ChatRecyclerView(Context context) {
    this(context, null);
  }

  public ChatRecyclerView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);

  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // When touch is disabled, the event is dropped before children or scrolling see it; returning
    // true in both cases marks every event as handled.
    if (isCanTouch) {
      super.dispatchTouchEvent(ev);
    }
    return true;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {

    super.onSizeChanged(w, h, oldw, oldh);
    // A height that shrinks, for example from 1600 to 900 pixels, moves the list to position 0,
    // but only while the view is visible and holds at least one item.
    if (h < oldh) {
      final Adapter adapter = getAdapter();
      if (adapter != null && getVisibility() == View.VISIBLE) {
        final int itemCount = adapter.getItemCount();
        if (itemCount > 0) {
          scrollToPosition(0);
        }
      }
    }
  }

  public void setCanTouch(boolean canTouch) {
    isCanTouch = canTouch;
  }

  /**
   * 设置一个聊天界面标识
   *
   * @param identifier
   */
  public void setIdentitier(String identifier) {
    mIdentifier = identifier;
  }

  /**
   * 获取当前聊天界面标识
   *
   * @return
   */
  public String getIdentitier() {
    return mIdentifier;
  }
}

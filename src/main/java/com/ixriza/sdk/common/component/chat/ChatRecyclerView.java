/*
 * RecyclerView for chat lists. Overscroll effects are off, a switch can block all touch input, it
 * stores a free-form identifier string, and it jumps back to position 0 whenever its height
 * shrinks.
 */
package com.ixriza.sdk.common.component.chat;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ChatRecyclerView extends RecyclerView {
    private boolean isCanTouch = true;
    private String mIdentifier;
    
    public ChatRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
    
    public ChatRecyclerView(Context context) {
        this(context, null);
    }
    
    public ChatRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is always reported as consumed. With touch disabled nothing reaches the list
        // or its children, so scrolling and item clicks stop.
        if (isCanTouch) {
            super.dispatchTouchEvent(ev);
        }
        return true;
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a shrink triggers the jump, and only when the list is visible with at least one
        // item. For example, a height change from 1600 to 900 scrolls to item 0.
        if (h < oldh && getAdapter() != null && getVisibility() == VISIBLE && getAdapter().getItemCount() > 0) {
            scrollToPosition(0);
        }
    }
    
    public void setCanTouch(boolean canTouch) {
        this.isCanTouch = canTouch;
    }
    
    public void setIdentitier(String identitier) {
        this.mIdentifier = identitier;
    }
    
    public String getIdentitier() {
        return this.mIdentifier;
    }
}

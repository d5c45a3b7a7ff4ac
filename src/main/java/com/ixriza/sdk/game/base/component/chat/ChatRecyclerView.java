package com.ixriza.sdk.game.base.component.chat;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * @desc:      RecyclerView 的触摸事件
 */
public class ChatRecyclerView extends RecyclerView {

    private String mIdentifier;
    private boolean isCanTouch = true; // false closes all RecyclerView touch events

    public ChatRecyclerView(Context context) {
        this(context, null, 0);
    }

    public ChatRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Always returns true, even when touch is disabled, so touches on this list are reported as
     * consumed and not handled elsewhere.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isCanTouch){
            super.dispatchTouchEvent(ev);
        }
        return true;
    }

    /**
     *
     * @param w current width size.
     * @param h current height size.
     * @param oldw old width, this param will be 0 or negative when first measured.
     * @param oldh old height, this param will be 0 or negative when first measured.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Fires only when the height shrinks on a visible, non-empty list. For example, going from
        // 800 to 500 jumps to position 0. On first layout oldh is 0, so this never fires.
        if (h < oldh && getAdapter() != null && getVisibility() == VISIBLE && getAdapter().getItemCount() > 0) {
            scrollToPosition(0);
        }
    }

    public void setCanTouch(boolean canTouch){
        isCanTouch = canTouch;
    }

    public void setIdentitier(String identitier) {
        mIdentifier = identitier;
    }

    public String getIdentitier() {
        return mIdentifier;
    }
}

/*
 * Base footer view for loading more chat items. Every constructor funnels into the three-argument
 * one, which sets full-width, wrap-height params and inflates the subclass layout.
 */
package com.ixriza.sdk.common.component.chat;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class AbsLoadMoreView extends FrameLayout implements IChatLoadMoreView {
    public AbsLoadMoreView(Context context) {
        this(context, null);
    }
    
    public AbsLoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public AbsLoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs inside the constructor, before subclass fields are initialized, so
        // getContentResId must not depend on them. Subclasses should look up child views only
        // after super returns.
        onCreate();
    }
    
    private void onCreate() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        inflate(getContext(), getContentResId(), this);
    }
    
    @LayoutRes
    protected abstract int getContentResId();
}

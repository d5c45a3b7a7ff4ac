/*
 * Footer view used by the load-more adapter. Every constructor chains to the three-argument one,
 * which makes the view full width and inflates the layout the subclass names.
 */
package com.ixriza.sdk.game.base.component.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class AbsLoadMoreView extends FrameLayout implements
        IChatLoadMoreView {

    public AbsLoadMoreView(Context context) {
        this(context, null);
    }

    public AbsLoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsLoadMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        onCreate();
    }

    private void onCreate() {
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // getContentResId runs from the constructor, before subclass fields are initialised, so
        // implementations must return the id without using their own instance state.
        inflate(getContext(), getContentResId(), this);
    }

    abstract protected int getContentResId();
}

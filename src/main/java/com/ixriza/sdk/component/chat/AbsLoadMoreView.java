/*
 * Footer view for loading more chat items. Every constructor ends in the three-argument one, which
 * makes the view full width and inflates the subclass layout into it.
 */
package com.ixriza.sdk.component.chat;

import android.content.Context;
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
        onCreate();
    }

    private void onCreate() {
        //inflate具体的布局
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setLayoutParams(layoutParams);
        // getContentResId runs during construction, before subclass fields are set, so it must
        // return a value that needs no instance state.
        inflate(getContext(), getContentResId(), this);
    }

    protected abstract int getContentResId();
}

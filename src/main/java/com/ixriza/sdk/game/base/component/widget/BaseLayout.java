/*
 * Frame container that sets up its content through an onCreate hook and reports every visibility
 * change to one optional listener. Each constructor stores the context and then calls onCreate, so
 * subclasses build their views by overriding it. setContentView either inflates a layout into this
 * frame or adds a view that fills it.
 */
package com.ixriza.sdk.game.base.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BaseLayout extends FrameLayout {

    protected Context mContext;
    private OnVisibilityChangeListener mListener;

    public BaseLayout(Context context) {
        super(context);
        mContext = context;
        // onCreate runs from the superclass constructor, so an overriding subclass's own field
        // initializers have not run yet when it is called.
        onCreate();
    }

    public BaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        onCreate();
    }

    public BaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        onCreate();
    }

    public void setContentView(int layoutResId) {
        // Inflating with this as the root adds the layout's views as children of this frame.
        inflate(mContext, layoutResId, this);
    }

    public void setContentView(View v) {
        this.addView(v, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void onCreate() {
    }

    /**
     * The listener is told on every call, even when the visibility is unchanged; both INVISIBLE
     * and GONE are reported as not visible.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            if (mListener != null) {
                mListener.onVisibilityChange(this, true);
            }
        } else {
            if (mListener != null) {
                mListener.onVisibilityChange(this, false);
            }
        }
    }

    /**
     * Only one listener is kept; a new call replaces the old one, and null turns notices off.
     */
    public void setOnVisibilityChangeListener(OnVisibilityChangeListener onVisibilityChangeListener) {
        mListener = onVisibilityChangeListener;
    }

    public interface OnVisibilityChangeListener {
        void onVisibilityChange(View view, boolean visible);
    }
}

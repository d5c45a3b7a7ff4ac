/*
 * A FrameLayout base that keeps its context and gives subclasses an onCreate hook, which every
 * constructor runs. It reports each setVisibility call to an optional listener.
 */
package com.ixriza.sdk.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class BaseLayout extends FrameLayout
{
    private OnVisibilityChangeListener mListener;
    protected Context mContext;

    public BaseLayout(Context context)
    {
        super(context);
        mContext = context;
        onCreate();
    }

    public BaseLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        onCreate();
    }

    public BaseLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mContext = context;
        onCreate();
    }

    /**
     * Called from the constructor after super returns, so it runs before any subclass field
     * initializers. Values it assigns to subclass fields can be overwritten by those initializers.
     */
    protected void onCreate()
    {
    }

    public void setContentView(int resID)
    {
        // Inflates the layout resource and attaches its root as a child of this view.
        inflate(mContext, resID, this);
    }

    public void setContentView(View view)
    {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(view, params);
    }

    @Override
    public void setVisibility(int visibility)
    {
        super.setVisibility(visibility);
        // Only VISIBLE reports true, while INVISIBLE and GONE report false. The listener hears
        // every call, even when the visibility did not change.
        if (visibility == VISIBLE)
        {
            if (mListener != null)
            {
                mListener.onVisibilityChange(this, true);
            }
        }
        else
        {
            if (mListener != null)
            {
                mListener.onVisibilityChange(this, false);
            }
        }
    }

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener)
    {
        mListener = listener;
    }

    public interface OnVisibilityChangeListener
    {
        void onVisibilityChange(View view, boolean visible);
    }
}

/*
 * A FrameLayout base that calls an onCreate hook from each constructor and reports every
 * setVisibility call to one optional listener. Subclasses override onCreate to build their
 * content, usually with setContentView, which either inflates a layout into this view or adds a
 * given view that fills it.
 */
package com.ixriza.sdk.common.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class BaseLayout extends FrameLayout {
    protected Context mContext;
    private OnVisibilityChangeListener mListener;

    public interface OnVisibilityChangeListener {
        void onVisibilityChange(View invisible, boolean visibility);
    }

    public BaseLayout(Context context) {
        super(context);
        mContext = context;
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

    /**
     * Called at the end of each constructor, after mContext is set. Subclass field initializers
     * have not run yet at that point, so overrides must not rely on fields initialized in their
     * declarations.
     */
    protected void onCreate() {

    }

    public void setContentView(int layoutId) {
        inflate(mContext, layoutId, this);
    }

    public void setContentView(View view) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(view, params);
    }
    
    @Override
	public void setVisibility(int visibility) {	
		super.setVisibility(visibility);
		// The listener gets true only for VISIBLE, and false for both INVISIBLE and GONE. It is
		// called on every call, even when the visibility does not change.
		if (visibility == View.VISIBLE) {
			if (mListener != null) {
				mListener.onVisibilityChange(this, true);
			}
		} else {
			if (mListener != null) {
				mListener.onVisibilityChange(this, false);
			}
		}
	}

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
		this.mListener = listener;
	}

}

/*
 * Base for full-size load-state views. Every constructor funnels into the three-argument one,
 * which sets MATCH_PARENT layout params and then calls onCreate, so subclasses build their content
 * there rather than in their own constructors.
 */
package com.ixriza.sdk.component.loadstate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public abstract class AbsLoadStateView extends RelativeLayout implements ILoadStateView {

    public AbsLoadStateView(Context context) {
        this(context, null, 0);
    }

    public AbsLoadStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsLoadStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs inside the superclass constructor, before subclass field initializers, so onCreate
        // must not rely on subclass fields that are set in their declarations.
        onCreate();
    }

    protected abstract void onCreate();
}

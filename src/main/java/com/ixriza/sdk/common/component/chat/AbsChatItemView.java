/*
 * Base RelativeLayout for a chat message row. It adds a layout-inflation helper and a left or
 * right gravity flag that subclasses read through isGravityLeft().
 */
package com.ixriza.sdk.common.component.chat;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class AbsChatItemView<T> extends RelativeLayout implements IChatItemView<T> {
    public AbsChatItemView(Context context) {
        super(context);
    }
    
    public AbsChatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public AbsChatItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    protected ItemGravity mItemGravity;
    
    public void setContentView(@LayoutRes int resId) {
        // Inflates resId and attaches the result as children of this view.
        inflate(getContext(), resId, this);
    }
    
    protected boolean isGravityLeft() {
        // Returns false while no gravity has been set, since the field starts null.
        return mItemGravity == ItemGravity.LEFT;
    }
    
    public void setItemGravity(AbsChatItemView.ItemGravity itemGravity) {
        if (this.mItemGravity == null || this.mItemGravity != itemGravity) {
            this.mItemGravity = itemGravity;
        }
    }
    
    public enum ItemGravity {
        LEFT,
        RIGHT
    }
}

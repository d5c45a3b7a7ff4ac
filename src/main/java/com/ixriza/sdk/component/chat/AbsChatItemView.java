/*
 * Base chat row: a RelativeLayout that inflates its content into itself and remembers whether it
 * sits on the left or the right.
 */
package com.ixriza.sdk.component.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class AbsChatItemView<T> extends RelativeLayout implements IChatItemView<T> {

    /**
     * 添加到的容器的位置，左，右
     */
    protected ItemGravity mItemGravity;

    public AbsChatItemView(Context context) {
        super(context);
    }

    public AbsChatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsChatItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setContentView(int resId) {
        // Inflates resId with this view as the parent, so the layout's root is attached as a child
        // of the row.
        inflate(getContext(), resId, this);
    }

    /**
     * Tag rows never get a gravity, so mItemGravity stays null and this returns false for them.
     */
    protected boolean isGravityLeft() {
        return mItemGravity == ItemGravity.LEFT;
    }

    /**
     * 初始化Item的位置，左或右
     *
     * @param itemGravity
     */
    public void setItemGravity(ItemGravity itemGravity) {
        if (mItemGravity == null || mItemGravity != itemGravity) {
            this.mItemGravity = itemGravity;
        }
    }

    public static enum ItemGravity {
        LEFT, RIGHT
    }

}

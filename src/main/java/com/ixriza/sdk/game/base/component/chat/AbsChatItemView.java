/*
 * Base view for one chat list row. Subclasses inflate their layout into this RelativeLayout
 * through setContentView and fill it through the IChatItemView callbacks. The adapter sets which
 * side the row belongs to before the row is bound.
 */
package com.ixriza.sdk.game.base.component.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 聊天列表中，需要显示的Item
 * 实现IChatItemView接口，方便数据的刷新，失败、成功和loading等状态的转换
 */
public abstract class AbsChatItemView<T> extends RelativeLayout implements IChatItemView<T> {

    public enum  ItemGravity  {
        LEFT, RIGHT
    }

    /**
     * Stays null until setItemGravity is called. Tag rows built by AbsChatAdapter never get one,
     * so isGravityLeft returns false for them.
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
        // Inflates with this view as the root, so the layout's views become children of the item
        // itself.
        inflate(getContext(), resId, this);
    }

    protected boolean isGravityLeft() {
        return mItemGravity == ItemGravity.LEFT;
    }

    public void setItemGravity(ItemGravity itemGravity) {
        if (mItemGravity != null && mItemGravity == itemGravity) {
            return;
        }
        this.mItemGravity = itemGravity;
    }
}

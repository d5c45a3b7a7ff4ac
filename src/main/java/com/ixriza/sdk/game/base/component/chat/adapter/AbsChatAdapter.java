/*
 * Chat adapter that maps each message to one of three row kinds: tag, left or right.
 * getItemViewType asks the subclass whether a message is a tag or the user's own.
 * onCreateViewHolder builds the matching row through the IChatViewFactory methods and sets its
 * side. onBindViewHolder passes the message to the row's refreshItem. Which side own messages take
 * follows the reverse flag, which starts from the RTL setting.
 */
package com.ixriza.sdk.game.base.component.chat.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixriza.sdk.game.base.component.chat.AbsChatItemView;
import com.ixriza.sdk.game.base.component.chat.IChatViewFactory;
import com.ixriza.sdk.gamecore.IxriZaGame;

/**
 * @desc：默认实现了两个布局，一个是左边，一个是右边
 * 需要将收到的消息与发送的消息在数据层加以区分
 * 如为RTL则方向反转；
 */
public abstract class AbsChatAdapter<T> extends BaseChatAdapter<T> implements IChatViewFactory<T> {
    /**
     * Small positive values, distinct from the footer type that ChatLoadMoreAdapter adds when it
     * wraps this adapter.
     */
    private static final int TYPE_MESSAGE_LEFT = 1;
    private static final int TYPE_MESSAGE_RIGHT = 2;
    private static final int TYPE_MESSAGE_TAG = 3;

    private boolean isReverse = false;

    public AbsChatAdapter() {
        // The flag starts from IxriZaGame.isRTL when the adapter is built; setReverse can change
        // it afterwards.
        setReverse(IxriZaGame.isRTL());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AbsChatItemView<T> itemView = null;
        switch (viewType) {
            case TYPE_MESSAGE_LEFT:
                itemView = createLeftMessageItem();
                itemView.setItemGravity(AbsChatItemView.ItemGravity.LEFT);
                break;
            case TYPE_MESSAGE_RIGHT:
                itemView = createRightMessageItem();
                itemView.setItemGravity(AbsChatItemView.ItemGravity.RIGHT);
                break;
            case TYPE_MESSAGE_TAG:
                itemView = createTagMessageItem();
                break;
            default:
                break;
        }
        // Any other viewType leaves itemView null, and that null is what getViewHolder receives.
        return getViewHolder(itemView);
    }

    public abstract RecyclerView.ViewHolder getViewHolder(AbsChatItemView itemView);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Relies on getViewHolder having made the row view the holder's itemView. The base
        // onBindViewHolder is not called here, so the item refresh listener does not fire from
        // this adapter alone.
        AbsChatItemView<T> itemView = ((AbsChatItemView) holder.itemView);
        itemView.refreshItem(getData(position));
    }

    @Override
    public int getItemCount() {
        if (mDatas == null) {
            return 0;
        }
        return mDatas.size();
    }

    /**
     * 是否是提示消息
     */
    public abstract boolean isTagMessage(T t);

    /**
     * 是不是自己发出的信息
     */
    public abstract boolean isMine(T t);

    @Override
    public int getItemViewType(int position) {

        T message = getData(position);
        if (isTagMessage(message)) {
            return TYPE_MESSAGE_TAG;
        } else {
            // With isReverse false, own messages go right and others go left. With isReverse true
            // (RTL), own messages go left and others go right.
            if (isMine(message)) {
                //自己发送
                return isReverse ? TYPE_MESSAGE_LEFT : TYPE_MESSAGE_RIGHT;
            } else {
                // 别人发送
                return isReverse ? TYPE_MESSAGE_RIGHT : TYPE_MESSAGE_LEFT;
            }
        }
    }

    public void setReverse(boolean reverse) {
        isReverse = reverse;
    }

}

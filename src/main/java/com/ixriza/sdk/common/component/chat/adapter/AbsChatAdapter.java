/*
 * Assigns each chat item one of three view kinds (a left bubble, a right bubble or a system tag)
 * and builds and binds the matching item view. getItemViewType asks the subclass's isTagMessage
 * first and then isMine. onCreateViewHolder calls the subclass factory for that kind, sets the
 * bubble gravity and wraps the view with getViewHolder. onBindViewHolder fetches the item and
 * hands it to refreshItem. The reverse flag swaps the two sides and starts from
 * IxriZaGame.isRTL().
 */
package com.ixriza.sdk.common.component.chat.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixriza.sdk.common.component.chat.AbsChatItemView;
import com.ixriza.sdk.common.component.chat.IChatViewFactory;
import com.ixriza.sdk.gamecore.IxriZaGame;

/**
 * 包装Adapter，用于处理消息的左右气泡显示以及聊天系统消息
 */
public abstract class AbsChatAdapter<T> extends BaseChatAdapter<T> implements IChatViewFactory<T> {

    //相对于当前用户消息在左边
    private static final int TYPE_MESSAGE_LEFT = 1;
    //相对于当前用户消息在右边
    private static final int TYPE_MESSAGE_RIGHT = 2;
    //系统消息
    private static final int TYPE_MESSAGE_TAG = 3;

    /**
     * When true, the current user's messages go on the left and everyone else's on the right.
     */
    private boolean isReverse = false;

    public AbsChatAdapter() {
        setReverse(IxriZaGame.isRTL());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AbsChatItemView<T> view = null;
        switch (viewType) {
            case TYPE_MESSAGE_LEFT:
                view = createLeftMessageItem();
                view.setItemGravity(AbsChatItemView.ItemGravity.LEFT);
                break;
            case TYPE_MESSAGE_RIGHT:
                view = createRightMessageItem();
                view.setItemGravity(AbsChatItemView.ItemGravity.RIGHT);
                break;
            case TYPE_MESSAGE_TAG:
                view = createTagMessageItem();
                break;
            // Any other view type leaves view null, so getViewHolder receives null.
            default:
                break;
        }
        return getViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on every holder's itemView being the AbsChatItemView built in
        // onCreateViewHolder. The base class bind is not called here, so its refresh listener does
        // not fire for this adapter.
        @SuppressWarnings("unchecked")
        AbsChatItemView<T> view = (AbsChatItemView) holder.itemView;
        T t = getData(position);
        view.refreshItem(t);
    }

    public abstract RecyclerView.ViewHolder getViewHolder(AbsChatItemView view);

    @Override
    public int getItemViewType(int position) {
        T t = getData(position);
        if (isTagMessage(t)) {
            return TYPE_MESSAGE_TAG;
        }

        // Tag messages are checked first and never get a side. Otherwise: mine with no reverse
        // gives RIGHT, mine with reverse gives LEFT, not mine with no reverse gives LEFT, and not
        // mine with reverse gives RIGHT.
        return isMine(t) ? isReverse ? TYPE_MESSAGE_LEFT : TYPE_MESSAGE_RIGHT : isReverse ? TYPE_MESSAGE_RIGHT : TYPE_MESSAGE_LEFT;
    }

    public abstract boolean isTagMessage(T data);

    public abstract boolean isMine(T data);

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setReverse(boolean reverse) {
        isReverse = reverse;
    }

}

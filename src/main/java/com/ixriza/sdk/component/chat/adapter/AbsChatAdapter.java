/*
 * Maps each chat item to one of three row types and asks the subclass factory for the matching
 * view. It binds data by calling refreshItem. Whether a message is mine decides its side, and the
 * sides swap when the layout is right-to-left.
 */
package com.ixriza.sdk.component.chat.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixriza.sdk.component.chat.AbsChatItemView;
import com.ixriza.sdk.component.chat.IChatViewFactory;
import com.ixriza.sdk.gamecore.IxriZaGame;

public abstract class AbsChatAdapter<T> extends BaseChatAdapter<T>  implements IChatViewFactory<T> {

  private final static int TYPE_MESSAGE_LEFT = 1;
  private final static int TYPE_MESSAGE_RIGHT = 2;
  private final static int TYPE_MESSAGE_TAG = 3;
  private boolean isReverse = false;

  public AbsChatAdapter() {
    setReverse(IxriZaGame.isRTL());
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    AbsChatItemView<T> view = null;
    // getItemViewType produces only types 1 to 3. Left and right rows get their gravity here; tag
    // rows keep none.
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
    }
    return getViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The holder's itemView is cast back to the row, so getViewHolder must wrap the view it was
    // given. The base class's refresh callback is not run here.
    AbsChatItemView<T> view = (AbsChatItemView<T>) holder.itemView;
    T data = getData(position);
    view.refreshItem(data);
  }

  @Override
  public int getItemViewType(int position) {
    T data = getData(position);
    if (isTagMessage(data)) {
      return TYPE_MESSAGE_TAG;
    } else if (isMine(data)) {
      // With isReverse true, a message of mine gets TYPE_MESSAGE_LEFT (1) and another's message
      // gets TYPE_MESSAGE_RIGHT (2); tag items take type 3 either way.
      return isReverse ? TYPE_MESSAGE_LEFT : TYPE_MESSAGE_RIGHT;
    } else {
      return isReverse ? TYPE_MESSAGE_RIGHT : TYPE_MESSAGE_LEFT;
    }
  }

  @Override public int getItemCount() {
    return mDatas == null ? 0 : mDatas.size();
  }

  public void setReverse(boolean reverse) {
    isReverse = reverse;
  }

  public abstract boolean isTagMessage(T data);
  public abstract boolean isMine(T data);
  public abstract RecyclerView.ViewHolder getViewHolder(AbsChatItemView view);

}

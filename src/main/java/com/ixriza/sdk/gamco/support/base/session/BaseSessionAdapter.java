/*
 * Supplies the chat row views for session messages. AbsChatAdapter uses isMine on each item to
 * choose between the left layout and the right layout, inflated from this adapter's context. Tag
 * rows are not used: isTagMessage returns false for every item, and createTagMessageItem returns
 * null. Each row view is wrapped in a bare view holder.
 */
package com.ixriza.sdk.gamco.support.base.session;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.ixriza.sdk.R;
import com.ixriza.sdk.common.component.chat.AbsChatItemView;
import com.ixriza.sdk.common.component.chat.adapter.AbsChatAdapter;

public class BaseSessionAdapter extends AbsChatAdapter<ISessionInfo> {
    private Context mContext;

    public BaseSessionAdapter(Context context) {
        mContext = context;
    }

    @Override
    public AbsChatItemView<ISessionInfo> createLeftMessageItem() {
        // Inflated with no parent and cast, so the layout's root view must be an AbsChatItemView.
        AbsChatItemView<ISessionInfo> createLeftMessageItem = (AbsChatItemView<ISessionInfo>) LayoutInflater.from(mContext)
                .inflate(R.layout.ixriza_support_session_item_left, null);
        return createLeftMessageItem;
    }

    @Override
    public AbsChatItemView<ISessionInfo> createRightMessageItem() {
        AbsChatItemView<ISessionInfo> createRightMessageItem = (AbsChatItemView<ISessionInfo>) LayoutInflater.from(mContext)
                .inflate(R.layout.ixriza_support_session_item_right, null);
        return createRightMessageItem;
    }

    @Override
    public AbsChatItemView<ISessionInfo> createTagMessageItem() {
        return null;
    }

    @Override
    public boolean isMine(ISessionInfo t) {
        return t.isMine();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(AbsChatItemView convertView) {
        return new SessionViewHolder(convertView);
    }

    private class SessionViewHolder extends RecyclerView.ViewHolder {

        SessionViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public boolean isTagMessage(ISessionInfo t) {
        return false;
    }
}

/*
 * Binds CommentInfo items to a list with a single view type: each holder wraps a newly inflated
 * CommentItemView, and binding hands the item's data to that view's refresh.
 */
package com.ixriza.sdk.gamco.social.post.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixriza.sdk.base.view.widget.adapter.BaseAdapter;

public class CommentAdapter extends BaseAdapter<CommentInfo> {

    public CommentAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder wrapOnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentItemViewHolder(CommentItemView.inflate(mContext));
    }

    @Override
    public void wrapOnBindViewHolder(BaseViewHolder holder, int position, CommentInfo data) {
        CommentItemViewHolder viewHolder = (CommentItemViewHolder) holder;
        // All rendering is done by the item view, so a recycled holder is simply refreshed with
        // the new comment.
        viewHolder.itemView.refresh(data);
    }

    @Override
    public int wrapGetItemViewType(int position) {
        // Every position reports type 0, so every row uses the same comment layout.
        return 0;
    }

    private class CommentItemViewHolder extends BaseViewHolder {

        CommentItemView itemView;

        private CommentItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = (CommentItemView) itemView;
        }
    }
}

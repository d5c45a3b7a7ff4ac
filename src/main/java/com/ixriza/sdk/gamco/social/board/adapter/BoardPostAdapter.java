/*
 * Shows a board's posts under section labels. wrapGetItemViewType maps CommunityMainLabel entries
 * to the label holder type and everything else to the post holder type, and wrapOnCreateViewHolder
 * reverses that mapping. While binding, a label records its position in mDatas. A post then
 * compares its own position with the recorded latest-label position to tag its item view as
 * boardLatest or boardPopular before refreshing it.
 */
package com.ixriza.sdk.gamco.social.board.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.ixriza.sdk.base.view.widget.adapter.BaseAdapter;
import com.ixriza.sdk.gamco.common.adapter.CommonAdapter;
import com.ixriza.sdk.gamco.social.base.CommunityMainLabel;
import com.ixriza.sdk.gamco.social.post.PostAdapter;
import com.ixriza.sdk.gamco.social.post.bean.PostInfo;
import com.ixriza.sdk.gamco.social.post.view.PostItemView;

/**
 * Board post adapter
 */

public class BoardPostAdapter extends PostAdapter {

    /**
     * Position in mDatas of the FEATURED label as last bound; -1 until such a label is bound.
     */
    private int mPopularLabelIndex = -1;
    /**
     * Position of the LATEST label as last bound; while it stays -1, every post is tagged as
     * popular.
     */
    private int mPostLabelIndex = -1;

    public BoardPostAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseAdapter<Object>.BaseViewHolder wrapOnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseAdapter<Object>.BaseViewHolder holder;
        if (viewType == CommonAdapter.CommunityLabelViewHolder.class.hashCode()) {
            holder = createCommunityLabelViewHolder();
        } else {
            holder = createPostViewHolder();
        }
        return holder;
    }

    @Override
    public void wrapOnBindViewHolder(BaseAdapter<Object>.BaseViewHolder holder, int position, Object item) {
        // Uses indexOf rather than position, so it finds the first equal entry; a duplicated item
        // resolves to its first occurrence.
        int index = mDatas.indexOf(item);
        if (item instanceof CommunityMainLabel) {
            CommunityMainLabel label = (CommunityMainLabel) item;
            // A null category records nothing; only FEATURED and LATEST update the stored indices.
            if (label.getLabelCatetory() != null) {
                if (label.getLabelCatetory() == CommunityMainLabel.LabelCatetory.FEATURED) {
                    mPopularLabelIndex = index;
                } else if (label.getLabelCatetory() == CommunityMainLabel.LabelCatetory.LATEST) {
                    mPostLabelIndex = index;
                }
            }
            CommonAdapter.CommunityLabelViewHolder labelHolder = (CommonAdapter.CommunityLabelViewHolder) holder;
            labelHolder.labelTv.setText(label.getLabelName());
        } else if (item instanceof PostInfo) {
            PostInfo postInfo = (PostInfo) item;
            PostAdapter.PostItemViewHolder postViewHolder = (PostAdapter.PostItemViewHolder) holder;
            PostItemView itemView = postViewHolder.postItemView;
            // posts after the "latest" label are counted as latest, the rest as popular
            String source = "boardPopular";
            // Depends on bind order, because the LATEST label must already be bound. E.g. with the
            // label at 5, a post at 7 gets boardLatest and one at 3 stays boardPopular.
            if (mPostLabelIndex > -1 && index > mPostLabelIndex) {
                source = "boardLatest";
            }
            itemView.setSource(source);
            itemView.refresh(postInfo);
        }
    }

    @Override
    public int wrapGetItemViewType(int position) {
        Object data = mDatas.get(position);
        // Any non-label entry gets the post holder type, including entries that are not PostInfo,
        // which are then left unbound.
        return data instanceof CommunityMainLabel ?
                CommonAdapter.CommunityLabelViewHolder.class.hashCode() : PostAdapter.PostItemViewHolder.class.hashCode();
    }

}

/*
 * Adapter for the community home list, which mixes board rows, a "view all boards" row, section
 * labels and post rows. wrapGetItemViewType maps each data object's class to a view type.
 * wrapOnCreateViewHolder turns that view type into the matching holder. wrapOnBindViewHolder then
 * branches on the data's type again to fill the holder. Post creation and binding helpers come
 * from PostAdapter.
 */
package com.ixriza.sdk.gamco.social.index;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.view.widget.adapter.BaseAdapter;
import com.ixriza.sdk.gamco.common.adapter.CommonAdapter;
import com.ixriza.sdk.gamco.social.base.CommunityMainLabel;
import com.ixriza.sdk.gamco.social.base.CommunityMainLabelSeeAllBoards;
import com.ixriza.sdk.gamco.social.board.bean.BoardBriefInfo;
import com.ixriza.sdk.gamco.social.post.PostAdapter;
import com.ixriza.sdk.gamco.social.post.bean.PostInfo;
import com.ixriza.sdk.gamco.social.post.view.PostItemView;

public class IndexAdapter extends PostAdapter {

    public IndexAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseAdapter<Object>.BaseViewHolder wrapOnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseAdapter<Object>.BaseViewHolder viewHolder;
        // View types are the hashCode of a holder class. This method and wrapGetItemViewType must
        // use the same classes, or a holder would be cast to the wrong type when it is bound.
        if (viewType == BoardItemViewHolder.class.hashCode()) {
            viewHolder = new BoardItemViewHolder(View.inflate(mContext, R.layout.ixriza_social_board_item, null));
        } else if (viewType == CommonAdapter.CommunityLabelViewHolder.class.hashCode()) {
            viewHolder = createCommunityLabelViewHolder();
        } else {
            // Every other view type gets a post holder, matching the default branch of
            // wrapGetItemViewType.
            viewHolder = createPostViewHolder();
        }

        return viewHolder;
    }

    @Override
    public void wrapOnBindViewHolder(BaseAdapter<Object>.BaseViewHolder holder, int position, Object data) {
        if (data instanceof BoardBriefInfo) {
            BoardBriefInfo boardInfo = (BoardBriefInfo) data;
            BoardItemViewHolder itemViewHolder = (BoardItemViewHolder) holder;
            itemViewHolder.nameTv.setText(boardInfo.getName());
            // Holders are recycled, so visibility is set again on every bind. A badge hidden for
            // one board must not stay hidden for the next.
            itemViewHolder.newPostCountTv.setVisibility(View.VISIBLE);
            // The badge caps at three digits. A count of 1500 shows "N", a count of 12 shows "12",
            // and 0 or a negative count hides the badge.
            if (boardInfo.getNewPostCount() > 999) {
                itemViewHolder.newPostCountTv.setText("N");
            } else if (boardInfo.getNewPostCount() > 0) {
                itemViewHolder.newPostCountTv.setText(String.valueOf(boardInfo.getNewPostCount()));
            } else {
                itemViewHolder.newPostCountTv.setVisibility(View.GONE);
            }
            itemViewHolder.nextIv.setVisibility(View.GONE);
        } else if (data instanceof CommunityMainLabelSeeAllBoards) {
            BoardItemViewHolder itemViewHolder = (BoardItemViewHolder) holder;
            itemViewHolder.nameTv.setText(mContext.getString(R.string.sdk_view_all_boards_linkbutton));
            itemViewHolder.newPostCountTv.setVisibility(View.GONE);
            itemViewHolder.nextIv.setVisibility(View.VISIBLE);
        } else if (data instanceof CommunityMainLabel) {
            CommunityMainLabel labelCommunity = (CommunityMainLabel) data;
            CommonAdapter.CommunityLabelViewHolder labelViewHolder = (CommonAdapter.CommunityLabelViewHolder) holder;
            labelViewHolder.labelTv.setText(labelCommunity.getLabelName());
        } else if (data instanceof PostInfo) {
            PostInfo postInfo = (PostInfo) data;
            PostItemViewHolder itemViewHolder = (PostItemViewHolder) holder;
            PostItemView postItemView = itemViewHolder.postItemView;
            // Tags each post view with the "home" source before refresh renders the post.
            postItemView.setSource("home");
            postItemView.refresh(postInfo);
        }
    }

    @Override
    public int wrapGetItemViewType(int position) {
        Object data = mDatas.get(position);

        // Board rows and the see-all row share one holder type. Anything that is not a board,
        // see-all or label item falls through to the post holder.
        if (data instanceof BoardBriefInfo || data instanceof CommunityMainLabelSeeAllBoards) {
            return BoardItemViewHolder.class.hashCode();
        } else if (data instanceof CommunityMainLabel) {
            return CommonAdapter.CommunityLabelViewHolder.class.hashCode();
        } else {
            return PostItemViewHolder.class.hashCode();
        }
    }

    /**
     * Holder for board rows and the see-all row. The views are looked up once here, not on every
     * bind.
     */
    private class BoardItemViewHolder extends BaseViewHolder {

        TextView nameTv;
        TextView newPostCountTv;
        ImageView nextIv;

        BoardItemViewHolder(View convertView) {
            super(convertView);
            nameTv = (TextView) convertView.findViewById(R.id.name_tv_bi);
            newPostCountTv = (TextView) convertView.findViewById(R.id.new_post_count_tv_bi);
            nextIv = (ImageView) convertView.findViewById(R.id.next_iv_bi);
        }
    }
}

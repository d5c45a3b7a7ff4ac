/*
 * Renders a mixed list of section labels and boards. wrapGetItemViewType tags each entry in mDatas
 * with the hash code of the holder class it needs, and wrapOnCreateViewHolder turns that tag back
 * into a holder. wrapOnBindViewHolder then fills the holder based on the item's runtime type. Any
 * entry that is not a BoardInfo gets a label holder, so only CommunityMainLabel entries get their
 * text set when bound.
 */
package com.ixriza.sdk.gamco.social.board.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.view.widget.adapter.BaseAdapter;
import com.ixriza.sdk.gamco.common.adapter.CommonAdapter;
import com.ixriza.sdk.gamco.social.base.CommunityMainLabel;
import com.ixriza.sdk.gamco.social.board.bean.BoardInfo;
import com.ixriza.sdk.utils.StringUtil;

/**
 * all boards adapter
 */
public class AllBoardsAdapter extends CommonAdapter {

    public AllBoardsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseAdapter<Object>.BaseViewHolder wrapOnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseAdapter<Object>.BaseViewHolder holder;
        // The view type is the holder class hash code chosen in wrapGetItemViewType; every other
        // value, including the label type, falls through to a label holder.
        if (viewType == AllBoardsItemViewHolder.class.hashCode()) {
            // Inflated with a null parent, so the root layout params from the XML are not applied
            // by the inflater.
            holder = new AllBoardsItemViewHolder(View.inflate(mContext, R.layout.ixriza_social_all_board_item, null));
        } else {
            holder = createCommunityLabelViewHolder();
        }
        return holder;
    }

    @Override
    public void wrapOnBindViewHolder(BaseAdapter<Object>.BaseViewHolder holder, int position, Object item) {
        // The casts rely on wrapGetItemViewType agreeing with this branch: a label always got a
        // label holder and a board a board holder.
        if (item instanceof CommunityMainLabel) {
            CommunityMainLabel label = (CommunityMainLabel) item;
            CommunityLabelViewHolder labelHolder = (CommunityLabelViewHolder) holder;
            labelHolder.labelTv.setText(label.getLabelName());
        } else if (item instanceof BoardInfo) {
            AllBoardsItemViewHolder boardViewHolder = (AllBoardsItemViewHolder) holder;
            BoardInfo channel = (BoardInfo) item;
            boardViewHolder.channelNameTv.setText(channel.getName());
            boardViewHolder.postNumTv.setVisibility(View.VISIBLE);
            String postNumStr;
            // Picks the text by count: 0 and 1 use fixed strings, and anything else, e.g. 25, is
            // passed with the template to StringUtil.documentReplace.
            if (channel.getPostCount() == 0) {
                postNumStr = mContext.getString(R.string.sdk_board_has_no_posts_tooltip);
            } else if (channel.getPostCount() == 1) {
                postNumStr = mContext.getString(R.string.sdk_board_has_one_post_tooltip);
            } else {
                postNumStr = StringUtil.documentReplace(mContext.getString(R.string.sdk_board_has_more_posts_tooltip), channel.getPostCount());
            }
            boardViewHolder.postNumTv.setText(postNumStr);
        }
    }

    @Override
    public int wrapGetItemViewType(int position) {
        // Only BoardInfo entries get the board row type; an entry of any other class maps to the
        // label type.
        Object data = mDatas.get(position);
        return data instanceof BoardInfo ?
                AllBoardsItemViewHolder.class.hashCode() : CommunityLabelViewHolder.class.hashCode();
    }

    /**
     * Holds the name and post-count views for one board row, looked up once when the holder is
     * created.
     */
    private class AllBoardsItemViewHolder extends BaseAdapter<Object>.BaseViewHolder {

        TextView channelNameTv;
        TextView postNumTv;

        private AllBoardsItemViewHolder(View itemView) {
            super(itemView);
            channelNameTv = (TextView) itemView.findViewById(R.id.channel_name_tv);
            postNumTv = (TextView) itemView.findViewById(R.id.post_num_tv);
        }
    }
}

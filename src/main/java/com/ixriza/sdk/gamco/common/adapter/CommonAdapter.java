/*
 * Base for list adapters whose items are untyped Objects; it supplies a shared label row view
 * holder that subclasses create with createCommunityLabelViewHolder and fill through its labelTv.
 */
package com.ixriza.sdk.gamco.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.view.widget.adapter.BaseAdapter;

public abstract class CommonAdapter extends BaseAdapter<Object>{

    public class CommunityLabelViewHolder extends BaseViewHolder {
        public TextView labelTv;

        public CommunityLabelViewHolder(View itemView) {
            super(itemView);
            // The row is inflated with no parent, so it has no layout params; here it gets full
            // width and content height.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            labelTv = (TextView) itemView.findViewById(R.id.label);
        }
    }


    public CommonAdapter(Context context) {
        super(context);
    }

    protected CommunityLabelViewHolder createCommunityLabelViewHolder(){
        return new CommunityLabelViewHolder(View.inflate(mContext, R.layout.ixriza_social_item_label, null));
    }
}

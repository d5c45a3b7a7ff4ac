/*
 * Binds CsCategoryInfo items to rows of a single type that show one title. The title comes from
 * the item's string resource id. The base adapter handles item clicks and the data list.
 */
package com.ixriza.sdk.gamco.support.post;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.view.widget.adapter.BaseAdapter;

public class CsCategoryAdapter extends BaseAdapter<CsCategoryInfo> {

    public CsCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder wrapOnCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout's root parameters, so full width and
        // wrap-content height are set here by hand.
        View v = LayoutInflater.from(mContext).inflate(R.layout.ixriza_support_feedback_type_list_item, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(lp);

        return new ViewHolder(v);
    }

    @Override
    public void wrapOnBindViewHolder(BaseViewHolder holder, int position, CsCategoryInfo data) {
        // The cast is safe because wrapOnCreateViewHolder only ever creates this ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        // setText with an int loads the string resource, so resId has to be a valid string id and
        // not a number to display.
        viewHolder.title.setText(data.getResId());
    }

    @Override
    public int wrapGetItemViewType(int position) {
        // Only one row layout is used, so every position reports type 0.
        return 0;
    }

    public class ViewHolder extends BaseViewHolder {

        public TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }
}

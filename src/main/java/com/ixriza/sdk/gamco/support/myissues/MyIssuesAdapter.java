/*
 * Builds a MyIssuesItemView for each row and refreshes it with that row's IssuesInfo on bind. All
 * rows share one view type.
 */
package com.ixriza.sdk.gamco.support.myissues;

import android.content.Context;
import android.view.ViewGroup;

import com.ixriza.sdk.base.view.widget.adapter.BaseAdapter;
import com.ixriza.sdk.gamco.support.myissues.issues.IssuesInfo;

public class MyIssuesAdapter extends BaseAdapter<IssuesInfo> {

    public MyIssuesAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder wrapOnCreateViewHolder(ViewGroup parent, int viewType) {
        MyIssuesItemView myIssuesItemView = new MyIssuesItemView(mContext);
        return new ViewHolder(myIssuesItemView);
    }

    /**
     * The cast relies on wrapOnCreateViewHolder wrapping every holder around a MyIssuesItemView.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void wrapOnBindViewHolder(BaseViewHolder holder, int position, IssuesInfo data) {
        ((MyIssuesItemView)(holder.itemView)).refreshDatas(data);
    }

    public class ViewHolder extends BaseViewHolder{

        ViewHolder(MyIssuesItemView v) {
            super(v);
        }
    }

    @Override
    public int wrapGetItemViewType(int position) {
        return 0;
    }
}

/*
 * Binds each saved account entry to a list row that shows its name and a delete button. Delete
 * taps go, with the row position, to the listener passed in at construction.
 */
package com.ixriza.sdk.user.base.email.userlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixriza.sdk.base.component.widget.adapter.BaseListAdapter;
import com.ixriza.sdk.user.base.R;

import java.util.List;

public class UserListAdapter extends BaseListAdapter<UserListInfo> {
    private UserListPopupWindow.OnItemDeleteClickListener onDeleteListener;

    public UserListAdapter(Context context, List<UserListInfo> datas, UserListPopupWindow.OnItemDeleteClickListener onDeleteListener) {
        super(context, datas);
        this.onDeleteListener = onDeleteListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row without a ViewHolder tag is inflated afresh, so only views built by this
        // branch are reused.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ixriza_user_login_email_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvUsername.setText(mDatas.get(position).getName());
        // The listener is replaced on every bind, so a recycled row always reports its current
        // position rather than the one it was first built for.
        viewHolder.ibDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteListener.onDelete(position);
            }
        });
        return convertView;
    }

    /**
     * Caches the two row children so findViewById runs once per inflated row.
     */
    private class ViewHolder {
        TextView tvUsername;
        ImageButton ibDelete;

        ViewHolder(View itemView) {
            tvUsername = (TextView) itemView.findViewById(R.id.tvUsername);
            ibDelete = (ImageButton) itemView.findViewById(R.id.ibDelete);
        }
    }
}

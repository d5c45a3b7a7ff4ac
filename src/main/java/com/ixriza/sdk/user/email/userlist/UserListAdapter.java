/*
 * Binds each cached email account to a row that shows its name and a delete button. Tapping delete
 * reports the row position to the listener supplied by UserListPopupWindow, which owns the list
 * and removes the entry.
 */
package com.ixriza.sdk.user.email.userlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixriza.sdk.base.view.widget.adapter.BaseListAdapter;
import com.ixriza.sdk.user.R;

import java.util.List;

/**
 * 邮箱列表的Adapter类
 */
public class UserListAdapter extends BaseListAdapter<UserListInfo> {

    private UserListPopupWindow.OnItemDeleteClickListener onDeleteListener;

    public UserListAdapter(Context context, List<UserListInfo> users,
                           UserListPopupWindow.OnItemDeleteClickListener deleteListener) {
        super(context, users);
        onDeleteListener = deleteListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A recycled view that has no ViewHolder tag is handled like a missing view and
        // re-inflated, so the cast in the else branch only runs on a tagged view.
        if (convertView == null || convertView.getTag()==null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.ixriza_user_login_email_item, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }
        vh.tvUsername.setText(mDatas.get(position).getName());
        // The listener is set again on every bind because the view may be reused for another
        // position. The captured position is the row this view shows right now.
        vh.ibDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onDeleteListener.onDelete(position);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView tvUsername;
        ImageButton ibDelete;

        ViewHolder(View view) {
            tvUsername = (TextView) view.findViewById(R.id.tvUsername);
            ibDelete = (ImageButton) view.findViewById(R.id.ibDelete);
        }
    }
}

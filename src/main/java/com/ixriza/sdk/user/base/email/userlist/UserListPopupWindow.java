/*
 * Drop-down list of saved accounts, sized to the width of an anchor view. Selecting a row goes to
 * the click listener passed in, while a row's delete button reaches delete through the adapter
 * callback. A confirmed deletion removes the entry from the shown list and refreshes it. It then
 * saves the remaining list through UserListManager and passes the removed user id to EmailManager.
 */
package com.ixriza.sdk.user.base.email.userlist;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixriza.sdk.user.base.R;
import com.ixriza.sdk.user.base.email.EmailManager;
import com.ixriza.sdk.user.base.widget.TipDialog;

import java.util.List;

public class UserListPopupWindow extends PopupWindow {
    private ListView listView;
    private List<UserListInfo> userList;
    private UserListAdapter userListAdapter;

    public UserListPopupWindow(final Activity activity, View anchor, List<UserListInfo> userList, AdapterView.OnItemClickListener onItemClickListener) {
        this.userList = userList;

        View view = LayoutInflater.from(activity).inflate(R.layout.ixriza_user_login_email_list, null);
        userListAdapter = new UserListAdapter(activity, userList, new OnItemDeleteClickListener() {
            @Override
            public void onDelete(final int position) {
                delete(activity, position);
            }
        });
        listView = (ListView) view.findViewById(R.id.lvUserList);
        listView.setAdapter(userListAdapter);
        listView.setOnItemClickListener(onItemClickListener);

        this.setContentView(view);
        this.setFocusable(true);
        // Focusable plus outside-touchable, with a background drawable, lets a touch outside close
        // the popup; on older Android releases PopupWindow does not dismiss on outside touches
        // without a background.
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        // getWidth is read once here, so an anchor not yet laid out gives a width of 0.
        this.setWidth(anchor.getWidth());
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void delete(Activity activity, final int position) {
        new TipDialog.Builder(activity)
                .setMessage(R.string.sdk_delete_a_post_confirmation_tooltip)
                .setPositiveButton(R.string.sdk_confirm_button, new TipDialog.OnPositiveButtonClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The position was captured when the row was bound, so the size is checked
                        // again at confirm time; an out-of-range position does nothing.
                        if (userList.size() > position) {
                            // The id is read before removal, since remove shifts later entries
                            // down.
                            final String userid = userList.get(position).getUserid();

                            userList.remove(position);
                            userListAdapter.notifyDataSetChanged();

                            UserListManager.updateLocal(userList);
                            EmailManager.getInstance().removeLatestLoginEmail(userid);
                        }
                    }
                })
                .setNegativeButton(R.string.sdk_cancel_button, null)
                .show();
    }

    /**
     * Lets the adapter report which row's delete button was tapped, by index into the shown list.
     */
    interface OnItemDeleteClickListener {
        void onDelete(int index);
    }
}

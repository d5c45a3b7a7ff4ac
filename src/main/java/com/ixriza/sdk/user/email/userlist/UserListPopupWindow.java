/*
 * Drop-down list of cached email accounts, shown under an anchor view and a little narrower than
 * it. Item taps go to the caller's listener. Deleting a row removes it from the shared list,
 * refreshes the adapter, rewrites the local cache, asks the server to remove the entry, then
 * shrinks or closes the popup.
 */
package com.ixriza.sdk.user.email.userlist;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixriza.sdk.http.config.ResponseConfig;
import com.ixriza.sdk.http.subscriber.SimpleSubscriber;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.main.AccountApiManager;
import com.ixriza.sdk.utils.DisplayUtil;

import java.util.List;

/**
 * 邮箱列表弹窗
 */
public class UserListPopupWindow extends PopupWindow{

    /**
     * Inset in dp that is subtracted from the anchor width to give the popup width.
     */
    public static final int xOff = 19;
    private View anchor;
    private List<UserListInfo> userList;
    private UserListAdapter userListAdapter;

    /**
     *
     * @param context
     * @param anchor 是PopupWindow锚定的对象
     * @param userList 是请求UserListWrapper数据
     * @param onItemClickListener 是PopupWindow列表Item的点击事件监听器
     */
    public UserListPopupWindow(Context context, View anchor,
                               final List<UserListInfo> userList,
                               AdapterView.OnItemClickListener onItemClickListener) {
        this.anchor = anchor;
        this.userList = userList;

        View contentView = LayoutInflater.from(context).inflate(R.layout.ixriza_user_login_email_list, null);
        // The adapter and this window hold the same userList reference, so removing an entry here
        // is what the adapter shows after notifyDataSetChanged.
        userListAdapter = new UserListAdapter(context,userList, new OnItemDeleteClickListener() {
            @Override
            public void onDelete(int position) {
                if (position >= userList.size()) {
                    return;
                }
                // The user id is read before removal because the server request below still needs
                // it after the entry is gone.
                String userid=userList.get(position).getUserid();
                if (userList.size() > position) {
                    userList.remove(position);
                }
                userListAdapter.notifyDataSetChanged();
                UserListManager.updateLocal(userList);
                removeLatestLoginEmail(userid);
                customUpdate();
            }
        });
        ListView listView = (ListView) contentView.findViewById(R.id.lvUserList);
        listView.setAdapter(userListAdapter);
        listView.setOnItemClickListener(onItemClickListener);
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable lets the outside-touch setting dismiss the popup when the user
        // taps outside it.
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(anchor.getWidth() - DisplayUtil.dip2px(context, xOff));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 按列表项数调整弹窗高度，最多显示3项，列表为空时关闭
     */
    private void customUpdate(){
        // Each row is taken to be as tall as the anchor, capped at three rows. With a 40px anchor,
        // five entries give 120px and two give 80px. With no entries the height is 0, and the
        // popup is dismissed after the update.
        int height = anchor.getHeight();
        if(userList.size() > 3){
            height *= 3;
        }else{
            height *= userList.size();
        }
        update(anchor,getWidth(),height);
        if(height == 0){
            dismiss();
        }
    }

    private void removeLatestLoginEmail(String userid){
        // Nothing here reads the response, and the local list has already changed whatever the
        // request returns.
        ResponseConfig resultConfig = new ResponseConfig(false);
        AccountApiManager.removeLatestLoginEmail(userid,new SimpleSubscriber(resultConfig));
    }

    interface OnItemDeleteClickListener {
        void onDelete(int position);
    }
}

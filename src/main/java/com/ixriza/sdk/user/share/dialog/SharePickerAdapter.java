/*
 * Turns each SharePlatformInfo in the list given to the base picker adapter into one row view.
 * Each row inflates the share picker item layout, then fills its name text and icon from the
 * info's string and drawable resource ids, so every info must carry valid ids.
 */
package com.ixriza.sdk.user.share.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriza.sdk.base.view.widget.picker.BasePickerAdapter;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.share.bean.SharePlatformInfo;

import java.util.List;

public class SharePickerAdapter extends BasePickerAdapter<SharePlatformInfo> {
    private Context mContext;

    public SharePickerAdapter(Context context, List<SharePlatformInfo> datas) {
        super(datas);
        this.mContext = context;
    }

    @Override
    public View getItemView(int position, SharePlatformInfo sharePlatformInfo) {
        // A new view is inflated on every call, with no reuse of an earlier row and no parent,
        // using the context kept by the constructor.
        View mainView = View.inflate(mContext, R.layout.ixriza_share_picker_item, null);
        TextView tvName = (TextView)mainView.findViewById(R.id.tv_name);
        tvName.setText(mContext.getString(sharePlatformInfo.getNameResId()));
        ImageView ivIcon = (ImageView) mainView.findViewById(R.id.iv_icon);
        ivIcon.setImageResource(sharePlatformInfo.getIconResId());
        return mainView;
    }

}

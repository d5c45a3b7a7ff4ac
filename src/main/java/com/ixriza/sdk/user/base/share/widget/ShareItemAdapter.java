/*
 * Supplies the share picker with one row per ShareViewModel, filling each row's label and icon
 * from the model's resource ids, while the base adapter holds the item list.
 */
package com.ixriza.sdk.user.base.share.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriza.sdk.base.component.widget.picker.BasePickerAdapter;
import com.ixriza.sdk.user.base.R;
import com.ixriza.sdk.user.base.share.bean.ShareViewModel;

import java.util.List;

public class ShareItemAdapter extends BasePickerAdapter<ShareViewModel> {

    /**
     * Context used both to inflate each row and to resolve the label's string resource.
     */
    private Context mContext;

    public ShareItemAdapter(Context context, List<ShareViewModel> items) {
        super(items);
        mContext = context;
    }

    @Override
    public View getItemView(int position, ShareViewModel item) {
        // Each call inflates a fresh view with no parent, so no earlier row view is reused.
        View itemView = View.inflate(mContext, R.layout.ixriza_share_item, null);
        TextView textView = (TextView)itemView.findViewById(R.id.tv_name);
        textView.setText(mContext.getString(item.getNameResId()));
        ImageView imageView = (ImageView)itemView.findViewById(R.id.iv_icon);
        imageView.setImageResource(item.getIconResId());
        return itemView;
    }
}

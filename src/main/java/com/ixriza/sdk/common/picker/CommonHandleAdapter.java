/*
 * Builds one text row per CommonHandleInfo for a picker, inflating a fresh view on every call and
 * styling it from the item.
 */
package com.ixriza.sdk.common.picker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.view.widget.picker.BasePickerAdapter;

import java.util.List;

public class CommonHandleAdapter extends BasePickerAdapter<CommonHandleInfo> {

    private Context mContext;

    public CommonHandleAdapter(Context context, List<CommonHandleInfo> list) {
        super(list);
        mContext = context;
    }

    @Override
    public View getItemView(int position, CommonHandleInfo item) {
        // The layout's root must be a TextView because it is cast directly, and no view is reused
        // between calls.
        TextView textView = (TextView) View.inflate(mContext, R.layout.ixriza_common_item_handle, null);
        textView.setTextSize(18);
        int colorId = item.getColorId();
        // A color id of zero or below keeps the layout's own text color; only positive ids are
        // looked up as color resources.
        if (colorId > 0) {
            textView.setTextColor(mContext.getResources().getColor(colorId));
        }
        textView.setText(item.getText());
        return textView;
    }
}

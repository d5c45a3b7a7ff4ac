/*
 * Network-error view: it inflates ixriza_base_load_page_network_error into itself and forwards tip
 * text and color to its tv_message TextView.
 */
package com.ixriza.sdk.base.component.loadstate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixriza.sdk.base.R;

public class CommonNetWorkErrorView extends AbsLoadStateView {
    private TextView mMessageTv;

    public CommonNetWorkErrorView(Context context) {
        super(context);
    }

    public CommonNetWorkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonNetWorkErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreate() {
        inflate(getContext(), R.layout.ixriza_base_load_page_network_error, this);
        // Assigned during the superclass constructor; mMessageTv must keep having no initializer,
        // or it would be reset to null afterward.
        mMessageTv = findViewById(R.id.tv_message);
    }

    @Override
    public void setTips(String tips) {
        mMessageTv.setText(tips);
    }

    @Override
    public void setTips(int stringId) {
        mMessageTv.setText(stringId);
    }

    @Override
    public void setTipsColor(int colorInt) {
        mMessageTv.setTextColor(colorInt);
    }
}

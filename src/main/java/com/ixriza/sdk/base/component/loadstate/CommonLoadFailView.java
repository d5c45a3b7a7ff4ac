/*
 * Failure-state view: it inflates ixriza_base_load_failed into itself and sends tip text and color
 * to its tv_message TextView.
 */
package com.ixriza.sdk.base.component.loadstate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixriza.sdk.base.R;

public class CommonLoadFailView extends AbsLoadStateView {
    private TextView messageTv;

    public CommonLoadFailView(Context context) {
        super(context);
    }

    public CommonLoadFailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonLoadFailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreate() {
        inflate(getContext(), R.layout.ixriza_base_load_failed, this);
        // Assigned from the superclass constructor; a field initializer on messageTv would reset
        // it to null.
        messageTv = findViewById(R.id.tv_message);
    }

    @Override
    public void setTips(String tips) {
        messageTv.setText(tips);
    }

    @Override
    public void setTips(int stringId) {
        messageTv.setText(stringId);
    }

    @Override
    public void setTipsColor(int colorInt) {
        messageTv.setTextColor(colorInt);
    }
}

/*
 * Failure page that inflates its layout into itself and sends tip text and color to the message
 * text view found there. Each setter needs onCreate to have run first, because messageTv stays
 * null until then.
 */
package com.ixriza.sdk.game.base.component.loadstate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixriza.sdk.component.loadstate.AbsLoadStateView;
import com.ixriza.sdk.game.base.R;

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
        inflate(getContext(), R.layout.ixriza_im_base_load_failed, this);
        // This view has its own layout, so it is looked up in this view's children even though
        // other pages use the same id.
        messageTv = (TextView) findViewById(R.id.tv_message);
    }

    @Override
    public void setTips(String tips) {
        messageTv.setText(tips);
    }

    @Override
    public void setTips(int resId) {
        messageTv.setText(resId);
    }

    @Override
    public void setTipsColor(int color) {
        messageTv.setTextColor(color);
    }
}

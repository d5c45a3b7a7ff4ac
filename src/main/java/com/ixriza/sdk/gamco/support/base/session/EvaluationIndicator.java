/*
 * A clickable indicator whose layout is inflated in onCreate. setState shows the up arrow with the
 * go-evaluation icon for STATE_FEEDBACK, and the down arrow with the go-feedback icon for
 * STATE_EVALUATION. Any other value leaves the views unchanged. It registers itself as its own
 * click listener, with an empty handler. A view holds only one click listener, so a later
 * setOnClickListener call replaces this one, such as the one made in BaseSessionActivity after the
 * view is built.
 */
package com.ixriza.sdk.gamco.support.base.session;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.common.component.widget.BaseLayout;

public class EvaluationIndicator extends BaseLayout implements View.OnClickListener {
    public static final int STATE_FEEDBACK = 1;
    public static final int STATE_EVALUATION = 2;

    private ImageView up_indicator_iv;
    private ImageView down_indicator_iv;
    private ImageView icon_iv;

    public EvaluationIndicator(Context context) {
        super(context);
    }

    public EvaluationIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EvaluationIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setContentView(R.layout.ixriza_support_session_bottom_indicator);
        initViews();
    }

    private void initViews() {
        up_indicator_iv = (ImageView) findViewById(R.id.up_indicator_iv);
        down_indicator_iv = (ImageView) findViewById(R.id.down_indicator_iv);
        icon_iv = (ImageView) findViewById(R.id.icon_iv);
        setOnClickListener(this);
    }

    /**
     * Uses INVISIBLE rather than GONE for the hidden arrow, so both arrows keep their space and
     * the icon does not move between states.
     */
    public void setState(int state) {
        switch (state) {
        case STATE_FEEDBACK:
            up_indicator_iv.setVisibility(VISIBLE);
            down_indicator_iv.setVisibility(INVISIBLE);
            icon_iv.setImageResource(R.drawable.ixriza_go_evaluation);
            break;
        case STATE_EVALUATION:
            up_indicator_iv.setVisibility(INVISIBLE);
            down_indicator_iv.setVisibility(VISIBLE);
            icon_iv.setImageResource(R.drawable.ixriza_go_feedback);
            break;
        }
    }

    @Override
    public void onClick(View v) {

    }

}

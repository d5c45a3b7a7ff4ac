package com.ixriza.sdk.gamco.support.base;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixriza.sdk.R;

/**
 * Entry row of the support home: an icon and a title, an unread badge, and a tap anywhere on the
 * row goes to onContainerClick(). Subclasses set the title and icon in initView() after super.
 */
public class SupportTipView extends FrameLayout {

    protected Context mContext;
    private TextView mTitleTv;
    private TextView mCountTv;

    public SupportTipView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    protected void initView() {
        inflate(mContext, R.layout.ixriza_support_tip_view, this);
        mTitleTv = (TextView) findViewById(R.id.tip_title_tv);
        mCountTv = (TextView) findViewById(R.id.tip_count_tv);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onContainerClick();
            }
        });
    }

    public void setTitle(int resId) {
        mTitleTv.setText(resId);
    }

    public void setTitleDrawable(int resId) {
        mTitleTv.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    /**
     * Badge of unread messages: hidden at 0 or less, "99" above 99 (as the social tab badges).
     */
    public void setMessageCount(int count) {
        if (count <= 0) {
            mCountTv.setVisibility(GONE);
        } else {
            mCountTv.setVisibility(VISIBLE);
            mCountTv.setText(String.valueOf(count <= 99 ? count : 99));
        }
    }

    protected void onContainerClick() {
    }
}

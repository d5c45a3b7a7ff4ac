/*
 * Standard load-more footer with a progress bar and a no-more message, switched by the result of
 * each load.
 */
package com.ixriza.sdk.common.component.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixriza.sdk.R;

public class DefaultLoadMoreView extends AbsLoadMoreView {
    private ProgressBar mProgressBar;
    private TextView mMessageTv;
    private boolean mVisiableIfNoMore = true;
    
    public DefaultLoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The views can be found here because the base constructor has already inflated the
        // layout.
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mMessageTv = (TextView) findViewById(R.id.message_tv);
    }
    
    public DefaultLoadMoreView(Context context) {
        this(context, null);
    }
    
    public DefaultLoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    @Override
    public int getContentResId() {
        return R.layout.ixriza_sdk_chat_base_load_more_default;
    }
    
    @Override
    public void onLoadMoreComplete(boolean hasMore) {
        // When hasMore is true, the progress bar shows and the message hides. When it is false,
        // the progress bar hides and the message shows only if mVisiableIfNoMore is set; otherwise
        // both are gone.
        mProgressBar.setVisibility(hasMore ? View.VISIBLE : View.GONE);
        mMessageTv.setVisibility(mVisiableIfNoMore ? (hasMore ? View.GONE : View.VISIBLE) : View.GONE);
    }
    
    public void setNoMoreTips(String tips) {
        // Empty tips keep the current text.
        if (!TextUtils.isEmpty(tips) && mMessageTv != null) {
            mMessageTv.setText(tips);
        }
    }

    public void setVisiableIfNoMore(boolean visiableIfNoMore) {
        // Takes effect at the next onLoadMoreComplete call.
        this.mVisiableIfNoMore = visiableIfNoMore;
    }
}

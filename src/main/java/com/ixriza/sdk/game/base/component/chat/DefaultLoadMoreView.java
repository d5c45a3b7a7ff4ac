/*
 * Default load-more footer. After the base constructor inflates its layout, this class looks up a
 * progress bar and a message text. onLoadMoreComplete then switches between the spinner while more
 * pages exist and the no-more message once they run out.
 */
package com.ixriza.sdk.game.base.component.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixriza.sdk.game.base.R;

public class DefaultLoadMoreView extends AbsLoadMoreView {
    private ProgressBar mProgressBar;
    private TextView mMessageTv;
    private boolean mVisiableIfNoMore;

    public DefaultLoadMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Assigned after super has already inflated the layout. The default shows the message once
        // loading has ended.
        mVisiableIfNoMore = true;
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mMessageTv = (TextView) findViewById(R.id.message_tv);
    }

    public DefaultLoadMoreView(Context context) {
        this(context, null, 0);
    }

    public DefaultLoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public int getContentResId() {
        return R.layout.ixriza_im_chat_base_load_more_default;
    }

    @Override
    public void onLoadMoreComplete(boolean hasMore) {
        // With hasMore true, the spinner shows and the message hides. With hasMore false and
        // mVisiableIfNoMore true, the spinner goes and the message shows. With both false, the
        // footer shows neither.
        mProgressBar.setVisibility(hasMore ? View.VISIBLE : View.GONE);
        mMessageTv.setVisibility(mVisiableIfNoMore && !hasMore ? View.VISIBLE : View.GONE);
    }

    public void setNoMoreTips(String noMoreTips) {
        // Null or empty text keeps the message already in the layout.
        if (TextUtils.isEmpty(noMoreTips) || mMessageTv == null) {
            return;
        }
        mMessageTv.setText(noMoreTips);
    }

    public void setVisiableIfNoMore(boolean visiableIfNoMore) {
        mVisiableIfNoMore = visiableIfNoMore;
    }
}

/*
 * Empty-state view for the message list. The three constructors pass straight to BaseLayout, and
 * onCreate sets the empty-message layout as this view's content.
 */
package com.ixriza.sdk.gamco.social.message.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixriza.sdk.R;
import com.ixriza.sdk.common.component.widget.BaseLayout;

/**
 * 消息列表没有消息时的EmptyView
 *
 */
public class MessageEmptyView extends BaseLayout{

    public MessageEmptyView(Context context) {
        super(context);
    }

    public MessageEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.ixriza_social_message_empty);
    }
}

/*
 * Adapts the generic message dialog to event messages. The constructor stores the tag image, title
 * and confirm text before the dialog is created, and setMessage copies the message content into
 * the info text. No cancel text is set, so the base class lays out a single confirm button.
 * Tapping confirm posts a MessageCheckEvent on the default EventBus, and the cancel path posts a
 * MessageReadEvent.
 */
package com.ixriza.sdk.gamco.social.message.dialog;

import android.app.Activity;
import android.content.Context;

import com.ixriza.sdk.R;
import com.ixriza.sdk.gamco.social.event.MessageCheckEvent;
import com.ixriza.sdk.gamco.social.event.MessageReadEvent;
import com.ixriza.sdk.gamco.social.message.bean.MessageInfo;

import org.greenrobot.eventbus.EventBus;

public class MessageEventDialog extends MessageInfoDialog implements MessageInfoDialog.OnMessageListener {

    public MessageEventDialog(Activity activity) {
        super(activity);
        Context context = getContext();
        setTagImageResource(R.drawable.ixriza_message_event_tag);
        setTitleText(context.getString(R.string.sdk_message_event_title));
        setSureButtonText(context.getString(R.string.sdk_mesage_goto_event_button));
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The listener is registered after super.initListener. The base class's own click handler
        // then passes button taps to onSure and onCancel here.
        setOnMessageListener(this);
    }

    @Override
    public void setMessage(MessageInfo message) {
        // A null message is ignored, so any earlier message and info text stay in place.
        if(message != null) {
            super.setMessage(message);
            setInfoText(message.getContent().getMessage());
        }
    }

    @Override
    public void onSure() {
        EventBus.getDefault().post(new MessageCheckEvent(getMessage()));
    }

    @Override
    public void onCancel() {
        EventBus.getDefault().post(new MessageReadEvent(getMessage()));
    }
}

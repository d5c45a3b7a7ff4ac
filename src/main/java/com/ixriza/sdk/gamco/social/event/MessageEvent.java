package com.ixriza.sdk.gamco.social.event;

import com.ixriza.sdk.gamco.social.message.bean.MessageInfo;

/**
 * Base for message events. The message is held as passed; subclasses tell what happened to it.
 */
public class MessageEvent {

    private MessageInfo messageInfo;

    public MessageEvent(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }

    public MessageInfo getMessageInfo() {
        return messageInfo;
    }
}

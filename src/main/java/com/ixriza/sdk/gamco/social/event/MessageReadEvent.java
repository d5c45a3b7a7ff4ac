/*
 * Event type that wraps a MessageInfo by passing it to the MessageEvent constructor.
 */
package com.ixriza.sdk.gamco.social.event;

import com.ixriza.sdk.gamco.social.message.bean.MessageInfo;

public class MessageReadEvent extends MessageEvent {

    public MessageReadEvent(MessageInfo messageInfo) {
        super(messageInfo);
    }
}

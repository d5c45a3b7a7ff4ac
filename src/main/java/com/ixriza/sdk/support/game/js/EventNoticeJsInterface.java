/*
 * GameJsInterface variant exposed to pages as "EventNotice", tagged with the old event-notice
 * interface type.
 */
package com.ixriza.sdk.support.game.js;

import com.ixriza.sdk.JsInterfaceFactory;

/**
 * EventNotice js交互
 */

public class EventNoticeJsInterface extends GameJsInterface {
    @Override
    public String getInterfaceType() {
        return JsInterfaceFactory.TYPE_OLD_EVENT_NOTICE;
    }

    @Override
    public String getJsInterfaceName() {
        return "EventNotice";
    }
}

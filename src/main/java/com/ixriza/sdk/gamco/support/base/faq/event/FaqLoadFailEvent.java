/*
 * Data-free marker posted on the default EventBus when an FAQ update load fails.
 */
package com.ixriza.sdk.gamco.support.base.faq.event;

public class FaqLoadFailEvent {

    public FaqLoadFailEvent() {
    }
}

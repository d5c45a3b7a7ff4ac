/*
 * Data-free marker posted on the default EventBus when an FAQ update loads nothing.
 */
package com.ixriza.sdk.gamco.support.base.faq.event;

public class FaqLoadEmptyEvent {

    public FaqLoadEmptyEvent() {
    }
}

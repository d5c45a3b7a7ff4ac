/*
 * Data-free marker posted on the default EventBus when an FAQ update finishes.
 */
package com.ixriza.sdk.gamco.support.base.faq.event;

public class FaqUpdateFinishEvent {
    public FaqUpdateFinishEvent() {
    }
}

/*
 * Adds no state to the base class; only its type sets it apart.
 */
package com.ixriza.sdk.component.event;

public class OnActivityPausedEvent extends OnActivityEvent{
    public OnActivityPausedEvent(String activityTag){
        super(activityTag);
    }
}

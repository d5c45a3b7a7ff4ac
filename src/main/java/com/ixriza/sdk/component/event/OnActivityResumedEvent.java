/*
 * Adds no state to the base class; the type alone distinguishes it.
 */
package com.ixriza.sdk.component.event;

public class OnActivityResumedEvent extends OnActivityEvent{

    public OnActivityResumedEvent(String activityTag){
        super(activityTag);
    }
}

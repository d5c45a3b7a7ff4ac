/*
 * Pairs a MotionEvent with the inherited activity tag; the event is fixed at construction and
 * exposed only through a getter.
 */
package com.ixriza.sdk.component.event;

import android.view.MotionEvent;

public class ActivityDispatchEvent extends OnActivityEvent {
    private MotionEvent event;

    public ActivityDispatchEvent(MotionEvent event, String activityTag) {
        super(activityTag);
        this.event = event;
    }

    public MotionEvent getEvent() {
        return event;
    }
}

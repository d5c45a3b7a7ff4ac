/*
 * Marks the down-side touch dispatch, carrying the MotionEvent and activity tag unchanged.
 */
package com.ixriza.sdk.component.event;

import android.view.MotionEvent;

public class ActivityDispatchDownEvent extends ActivityDispatchEvent {
    public ActivityDispatchDownEvent(MotionEvent event, String activityTag) {
        super(event, activityTag);
    }
}

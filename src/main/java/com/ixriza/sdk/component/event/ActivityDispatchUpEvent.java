/*
 * Up-side counterpart of the down dispatch event, adding nothing beyond the shared event and tag.
 */
package com.ixriza.sdk.component.event;

import android.view.MotionEvent;

public class ActivityDispatchUpEvent extends ActivityDispatchEvent {

    public ActivityDispatchUpEvent(MotionEvent event, String activityTag) {
        super(event, activityTag);
    }
}

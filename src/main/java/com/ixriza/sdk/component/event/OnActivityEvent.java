/*
 * Base holding the activity tag for its subclasses; unlike the dispatch event's MotionEvent, the
 * tag can be replaced after construction through its setter.
 */
package com.ixriza.sdk.component.event;

public abstract class OnActivityEvent {
    private String activityTag;

    public OnActivityEvent(String activityTag) {
        this.activityTag = activityTag;
    }

    public String getActivityTag() {
        return activityTag;
    }

    public void setActivityTag(String activityTag) {
        this.activityTag = activityTag;
    }
}

/*
 * Wraps a single PushInfo so it can be passed around as an event object; the setter can replace
 * the value.
 */
package com.ixriza.sdk.push.event;

import com.ixriza.sdk.push.bean.PushInfo;

public class PushHandleEvent {
    PushInfo pushInfo;

    public PushInfo getPushInfo() {
        return pushInfo;
    }

    public void setPushInfo(PushInfo pushInfo) {
        this.pushInfo = pushInfo;
    }

    public PushHandleEvent(PushInfo pushInfo) {
        this.pushInfo = pushInfo;
    }
}

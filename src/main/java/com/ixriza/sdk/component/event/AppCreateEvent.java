/*
 * Carries the Application instance in a public, mutable field for whoever receives it.
 */
package com.ixriza.sdk.component.event;

import android.app.Application;

public class AppCreateEvent {
    public Application application;

    public AppCreateEvent(Application application) {
        this.application = application;
    }
}

/*
 * Carries no data; receivers can tell it apart only by its type.
 */
package com.ixriza.sdk.component.event;

public class AppEnterBackgroundEvent {
    public AppEnterBackgroundEvent() {
    }
}

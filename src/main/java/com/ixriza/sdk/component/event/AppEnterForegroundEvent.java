/*
 * Carries no data; its type is the only information it holds.
 */
package com.ixriza.sdk.component.event;

public class AppEnterForegroundEvent {
    public AppEnterForegroundEvent() {
    }
}

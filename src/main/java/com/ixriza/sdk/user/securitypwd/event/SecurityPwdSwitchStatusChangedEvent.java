/*
 * An empty marker type with no fields, so its class alone carries meaning.
 */
package com.ixriza.sdk.user.securitypwd.event;

public class SecurityPwdSwitchStatusChangedEvent {
}

package com.ixriza.sdk.user.base.securitypwd.event;

/**
 * 安全码开关事件通知
 */

public class SecurityPwdSwitchStatusChangedEvent {
}

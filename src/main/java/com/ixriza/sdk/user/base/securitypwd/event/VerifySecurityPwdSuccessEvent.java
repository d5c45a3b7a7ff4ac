package com.ixriza.sdk.user.base.securitypwd.event;

/**
 * 安全码校验通过后的事件通知
 */

public class VerifySecurityPwdSuccessEvent {
}

/*
 * Enumerates five platform constants: email, Google, Facebook, Instagram and WeChat.
 */
package com.ixriza.sdk.user.base.bean;

public enum IxriZaUserPlatform {
    EMAIL, GOOGLE, FACEBOOK, INSTAGRAM, WECHAT;
}

/*
 * Pairs a WechatToken with an optional WechatUser. The one-argument constructor leaves the user
 * null, so callers must check getWechatUser before using it.
 */
package com.ixriza.sdk.user.wechat;

public class WechatLoginResult {

  private WechatToken wechatToken;
  private WechatUser wechatUser;

  public WechatLoginResult(WechatToken wechatToken) {
    this.wechatToken = wechatToken;
  }

  public WechatLoginResult(WechatToken wechatToken, WechatUser wechatUser) {
    this.wechatToken = wechatToken;
    this.wechatUser = wechatUser;
  }

  public WechatToken getWechatToken() {
    return wechatToken;
  }

  public void setWechatToken(WechatToken wechatToken) {
    this.wechatToken = wechatToken;
  }

  public WechatUser getWechatUser() {
    return wechatUser;
  }

  public void setWechatUser(WechatUser wechatUser) {
    this.wechatUser = wechatUser;
  }
}

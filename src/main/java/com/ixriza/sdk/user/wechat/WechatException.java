/*
 * Signals a WeChat failure as one of three integer error types. Listeners read getErrorType to
 * choose which message, if any, to show.
 */
package com.ixriza.sdk.user.wechat;

public class WechatException extends Exception {

  public static final int ERROR_TYPE_NOT_INSTALL = 1;
  public static final int ERROR_TYPE_AUTH_FAILED = 2;
  public static final int ERROR_TYPE_SHARE_FAILED = 3;

  private int errorType;

  public WechatException(int errorType) {
    this.errorType = errorType;
  }

  public int getErrorType() {
    return errorType;
  }

}

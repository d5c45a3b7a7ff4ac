/*
 * The three tracking platforms a caller can pass to IxriZaData.initADs.
 */
package com.ixriza.sdk.data;

/**
 * 流量监测平台类型
 */
public enum PlatformType {
    FACEBOOK, FIREBASE, ADJUST;
}

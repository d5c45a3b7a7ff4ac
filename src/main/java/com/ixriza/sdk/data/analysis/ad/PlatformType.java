/*
 * Names the tracking back ends that SDTrackSDK.trackInstall switches on.
 */
package com.ixriza.sdk.data.analysis.ad;

public enum PlatformType {
    FACEBOOK, APPSFLYER,CHARTBOOST, KOCHAVA,GOOGLEADWORDS,FIREBASE
}

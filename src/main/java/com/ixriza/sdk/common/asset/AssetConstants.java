/*
 * Holds the URL prefix that addresses files inside the app's assets.
 */
package com.ixriza.sdk.common.asset;

public class AssetConstants {
    public static final String ASSET_FILE_PREFIX = "file:///android_asset/";
}

/*
 * Reads the enabled platform names from a string array resource and builds an ordered map from
 * each platform's display info to its share API. Each name must exactly match a SharePlatform
 * constant, since valueOf throws IllegalArgumentException otherwise; names with no display info
 * are skipped.
 */
package com.ixriza.sdk.user.share.store;

import android.content.Context;

import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.share.SharePlatform;
import com.ixriza.sdk.user.share.api.IShareApi;
import com.ixriza.sdk.user.share.api.ShareApiFactory;
import com.ixriza.sdk.user.share.bean.SharePlatformInfo;
import com.ixriza.sdk.user.share.bean.SharePlatfromInfoFactory;

import java.util.LinkedHashMap;

class PlatformStoreFactory {

    public static LinkedHashMap<SharePlatformInfo, IShareApi> create(Context context) {
        String[] platforms = context.getResources().getStringArray(R.array.sdk_optional_share_platforms);
        // LinkedHashMap keeps the resource array's order, which getPlatforms() later hands out as
        // the list order.
        LinkedHashMap<SharePlatformInfo, IShareApi> map = new LinkedHashMap<>();

        for (String name : platforms) {
            SharePlatform platform = SharePlatform.valueOf(name);
            SharePlatformInfo platformInfo = SharePlatfromInfoFactory.create(platform);
            if (platformInfo != null) {
                map.put(platformInfo, ShareApiFactory.get(platform));
            }
        }
        return map;
    }
}

/*
 * Single registry of the share platforms the app enables, each paired with its IShareApi. The
 * holder class builds the instance on the first getInstance() call, and the constructor fills the
 * map once from PlatformStoreFactory using the application context.
 */
package com.ixriza.sdk.user.share.store;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.user.share.api.IShareApi;
import com.ixriza.sdk.user.share.bean.SharePlatformInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PlatformInstanceStore {
    private LinkedHashMap<SharePlatformInfo, IShareApi> instansStore;

    private PlatformInstanceStore() {
        instansStore = PlatformStoreFactory.create(Global.getAppContext());
    }

    public static PlatformInstanceStore getInstance() {
        return InstanceHolder.store;
    }

    /**
     * Throws instead of returning null for a platform not in the map; lookup relies on
     * SharePlatformInfo's equals and hashCode.
     */
    public synchronized IShareApi getAPI(SharePlatformInfo platformInfo) {
        if (!instansStore.containsKey(platformInfo)) {
            throw new RuntimeException("Not sharing platform can be used! platform:" + platformInfo.getPlatform().name());
        }
        IShareApi iShareApi = instansStore.get(platformInfo);
        return iShareApi;
    }

    /**
     * Returns a new list in the map's insertion order, so callers can change it without touching
     * the store.
     */
    public List<SharePlatformInfo> getPlatforms() {
        return new ArrayList<>(instansStore.keySet());
    }

    private static class InstanceHolder {
        private static PlatformInstanceStore store = new PlatformInstanceStore();
    }
}

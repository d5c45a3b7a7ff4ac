/*
 * Typed cache contract: implementers supply a unique preferences key, then save or update and read
 * back one value.
 */
package com.ixriza.sdk.game.base.component.cache;

/**
 * 保存用户配置信息
 */

public interface ISharePreferencesCache<T> {

    /**
     * SharePreference中的key，不能相同
     *
     * @return SharePreference中的key
     */
    String getSharePreferencesCacheKey();

    void saveOrUpdate(T object);

    T getCache();
}

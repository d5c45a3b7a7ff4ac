/*
 * Contract for a value cached under its own shared-preferences key.
 */
package com.ixriza.sdk.component.cache;

public interface ISharePreferencesCache<T> {
  void saveOrUpdate(T data);

  T getCache();

  String getSharePreferencesCacheKey();
}

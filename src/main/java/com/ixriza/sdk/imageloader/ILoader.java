package com.ixriza.sdk.imageloader;

import android.content.Context;
import android.view.View;

import java.io.File;

/**
 * Contract for a pluggable image engine. IxriZaImageLoader holds one instance and forwards every
 * request to it.
 */
public interface ILoader {

    void init(Context context);

    /**
     * As init(Context), with the size of the engine's disk cache in bytes (ImageLoaderManager).
     */
    void init(Context context, int cacheSize);

    void onResume();

    void onPause();

    void onLowMemory();

    void onTrimMemory(int level);

    void clearMemoryCache();

    void clearMemoryCacheByUrl(String url);

    void clearMemoryCacheByView(View view);

    void clearDiskCache();

    /**
     * Synchronous form. The overload below reports the same lookup through OnDiskCacheListener.
     */
    File getCacheFromDisk(String url);

    boolean isCached(String url);

    void getCacheFromDisk(String url, OnDiskCacheListener listener);

    void clearCacheByUrl(String url);

    long getMemoryCacheSize();

    void request(ImageLoaderOptions options);

    /**
     * Blocking counterpart of request. The caller has to cast the returned Object.
     */
    Object requestWithSync(ImageLoaderOptions options);

}

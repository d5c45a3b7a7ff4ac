/*
 * Callback for an asynchronous disk-cache lookup that returns the cached file or a failure.
 */
package com.ixriza.sdk.imageloader;

import java.io.File;

public interface OnDiskCacheListener {

    void onSuccess(File file);

    void onFailed();

}

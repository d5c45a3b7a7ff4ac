package com.ixriza.sdk.permission;

import java.util.List;

/**
 * Result of a RuntimePermission request, always called on the main thread.
 */
public interface PermissionListener {

    void onGranted();

    /**
     * @param deniedPermissions the requested permissions still not held
     */
    void onDenied(List<String> deniedPermissions);
}

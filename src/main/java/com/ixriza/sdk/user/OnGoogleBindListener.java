package com.ixriza.sdk.user;

import com.ixriza.sdk.user.base.model.IxriZaUserInfo;

/**
 * Set through IxriZaUser.loginWithGoogle and held in CallBackManager. A later call replaces the
 * earlier listener.
 */
public interface OnGoogleBindListener {
    void onBindSuccess(IxriZaUserInfo ixriZaUserInfo);
    void onBindFailed();
}

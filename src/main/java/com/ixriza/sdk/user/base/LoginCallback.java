/*
 * Callback for a login result, with user info on success.
 */
package com.ixriza.sdk.user.base;

import com.ixriza.sdk.user.base.model.IxriZaUserInfo;

public interface LoginCallback {

    void onLoginSuccess(IxriZaUserInfo payLoad);

    void onLoginFailed();
}

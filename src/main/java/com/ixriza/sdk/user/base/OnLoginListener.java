/*
 * Callback through which BaseLoginManager tells the game whether login succeeded, sending the
 * converted user info, or failed with an exception.
 */
package com.ixriza.sdk.user.base;

import com.ixriza.sdk.user.base.model.IxriZaUserInfo;

@SuppressWarnings("unused")
public interface OnLoginListener {

    /**
     *
     * @param userInfo user info
     */
    void onLoginSuccess(IxriZaUserInfo userInfo);

    void onLoginFailed();

}

/*
 * Callback for an account bind result, with user info on success.
 */
package com.ixriza.sdk.user.base;

import com.ixriza.sdk.user.base.model.IxriZaUserInfo;

public interface OnBindCallback {

    void onBindSuccess(IxriZaUserInfo payLoad);

    void onBindFailed();
}

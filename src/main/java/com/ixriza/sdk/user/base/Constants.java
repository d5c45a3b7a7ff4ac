/*
 * User type codes; AccountManager.createGuestAccount assigns the guest code.
 */
package com.ixriza.sdk.user.base;

public class Constants {

    public static final String USER_TYPE_GUEST = "01";
    public static final String USER_TYPE_NORMAL = "02";
}

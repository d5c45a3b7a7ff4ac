package com.ixriza.sdk.user;

/**
 * Platforms checked by IxriZaUser.getUserBindStatus. Each maps to one name field of the account.
 */
public enum IxriZaUserPlatform {
    EMAIL,
    GOOGLE,
    FACEBOOK,
    INSTAGRAM
}

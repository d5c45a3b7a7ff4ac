/*
 * Immutable event object holding one flag, isSkipFromLogin, fixed at construction and read back
 * only through its getter.
 */
package com.ixriza.sdk.user.base.event;

public class JumpToThirdPartyLoginActivityEvent {
    private boolean isSkipFromLogin;
    public JumpToThirdPartyLoginActivityEvent(boolean isSkipFromLogin) {
        this.isSkipFromLogin = isSkipFromLogin;
    }

    public boolean isSkipFromLogin() {
        return isSkipFromLogin;
    }
}

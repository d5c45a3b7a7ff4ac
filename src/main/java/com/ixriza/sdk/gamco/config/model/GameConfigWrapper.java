/*
 * Holds the server's reply to the change check: two int flags exposed as booleans that are true
 * only when the flag equals 1, so 1 gives true and 0 or 2 give false.
 */
package com.ixriza.sdk.gamco.config.model;

import com.ixriza.sdk.component.annotation.IgnoreMembers;

@IgnoreMembers
public class GameConfigWrapper {

    private int isSettingsUpdate;
    private int isGameInfoUpdate;

    public boolean getIsGameInfoUpdate() {
        return isGameInfoUpdate == 1;
    }

    public void setIsGameInfoUpdate(int isGameInfoUpdate) {
        this.isGameInfoUpdate = isGameInfoUpdate;
    }

    public boolean getIsSettingsUpdate() {
        return isSettingsUpdate == 1;
    }

    public void setIsSettingsUpdate(int isSettingsUpdate) {
        this.isSettingsUpdate = isSettingsUpdate;
    }

}

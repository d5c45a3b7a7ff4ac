package com.ixriza.sdk.config.model;

import com.ixriza.sdk.component.annotation.IgnoreMembers;

@IgnoreMembers
public class GameConfigWrapper {
    private int isGameInfoUpdate;

    private int isSettingsUpdate;

    /**
     * Only the value 1 reads as true; 0, any other number or an unset field reads as false.
     */
    public boolean getIsGameInfoUpdate() {
        return isGameInfoUpdate == 1;
    }

    public void setIsGameInfoUpdate(int isGameInfoUpdate) {
        this.isGameInfoUpdate = isGameInfoUpdate;
    }

    /**
     * Same rule as above: only 1 means true.
     */
    public boolean getIsSettingsUpdate() {
        return isSettingsUpdate == 1;
    }

    public void setIsSettingsUpdate(int isSettingsUpdate) {
        this.isSettingsUpdate = isSettingsUpdate;
    }
}

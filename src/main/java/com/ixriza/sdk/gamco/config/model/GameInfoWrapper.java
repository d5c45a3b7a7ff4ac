/*
 * Holds the game-info JSON as Gson fills it, with plain fields and accessors. ConfigManager reads
 * only isPromoteApp, as a flag where 1 means true, and gameInfoUpdateTime, which it stores and
 * sends in the next change check.
 */
package com.ixriza.sdk.gamco.config.model;

import com.ixriza.sdk.component.annotation.IgnoreMembers;

@IgnoreMembers
public class GameInfoWrapper {
    /**
     * Stays 0 when the field is absent from the JSON.
     */
    private long gameInfoUpdateTime;

    private int isPromoteApp;

    private String gameDownloadUrl;

    private String gameName;

    public long getGameInfoUpdateTime() {
        return gameInfoUpdateTime;
    }

    public void setGameInfoUpdateTime(long gameInfoUpdateTime) {
        this.gameInfoUpdateTime = gameInfoUpdateTime;
    }

    public int getIsPromoteApp() {
        return isPromoteApp;
    }

    public void setIsPromoteApp(int isPromoteApp) {
        this.isPromoteApp = isPromoteApp;
    }

    public String getGameDownloadUrl() {
        return gameDownloadUrl;
    }

    public void setGameDownloadUrl(String gameDownloadUrl) {
        this.gameDownloadUrl = gameDownloadUrl;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

}

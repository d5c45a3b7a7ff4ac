package com.ixriza.sdk.config.model;

import com.ixriza.sdk.component.annotation.IgnoreMembers;

@IgnoreMembers
public class GameInfoWrapper {

    private long gameInfoUpdateTime; // 服务器最后一次更新时间
    private int isPromoteApp;
    /**
     * Stays null when never set; callers must check it before use.
     */
    private String gameDownloadUrl;
    private String gameName;

    public long getGameInfoUpdateTime() {
        return gameInfoUpdateTime;
    }

    public void setGameInfoUpdateTime(long gameInfoUpdateTime) {
        this.gameInfoUpdateTime = gameInfoUpdateTime;
    }

    /**
     * Returned as the raw int, unlike GameConfigWrapper, which maps 1 to true. Callers compare the
     * number themselves.
     */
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

/*
 * Mutable value object describing a player who came online: player name, user id, server id, VIP
 * level and game version, each readable and replaceable through a getter and setter pair.
 */
package com.ixriza.sdk.gamecore.event;

/**
 * Posted by IxriZaGame.online. userVipLevel is -1 when the caller gave no VIP level.
 */
public class GameOnlineEvent {

    private String gamePlayerName;

    private String gameUserId;

    private String serverId;

    private int userVipLevel;

    private String gameVersion;


    /**
     * Stores every argument as given, with no checks, so null identifiers pass through to
     * subscribers unchanged.
     */
    public GameOnlineEvent(String playerName, String gameUserId, String serverId, int userVipLevel, String gameVersion) {
        this.gamePlayerName = playerName;
        this.gameUserId = gameUserId;
        this.serverId = serverId;
        this.userVipLevel = userVipLevel;
        this.gameVersion = gameVersion;
    }

    /**
     * Used when the caller has no player name; it becomes an empty string rather than null, so
     * subscribers get a non-null name from this constructor.
     */
    public GameOnlineEvent(String gameUserId, String serverId, int userVipLevel, String gameVersion) {
        gamePlayerName = "";
        this.gameUserId = gameUserId;
        this.serverId = serverId;
        this.userVipLevel = userVipLevel;
        this.gameVersion = gameVersion;

    }

    public String getGamePlayerName() {
        return gamePlayerName;
    }

    public void setGamePlayerName(String gamePlayerName) {
        this.gamePlayerName = gamePlayerName;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public int getUserVipLevel() {
        return userVipLevel;
    }

    public void setUserVipLevel(int userVipLevel) {
        this.userVipLevel = userVipLevel;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }
}

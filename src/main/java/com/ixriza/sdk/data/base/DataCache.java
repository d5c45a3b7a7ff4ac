/*
 * Keeps game-side values in memory in one process-wide instance. The server id feeds
 * BusinessDataReportManager bodies and the game user id feeds EventReportManager.reportEvent.
 */
package com.ixriza.sdk.data.base;

public class DataCache {

    private String gamePlayerName;
    private String gameUserId;
    private String serverId;

    private DataCache(){}

    public static DataCache getInstance(){
        return SingleTonHolder.instance;
    }

    /**
     * The JVM creates the instance once, when getInstance first touches this holder class.
     */
    private static class SingleTonHolder{
        private static DataCache instance = new DataCache();
    }

    public String getGamePlayerName() {
        return gamePlayerName;
    }

    public void saveGamePlayerName(String gamePlayerName) {
        this.gamePlayerName = gamePlayerName;
    }

    public void saveGameUserId(String gameUserId){
        this.gameUserId = gameUserId;
    }

    public String getGameUserId(){
        return gameUserId;
    }

    public void saveServerId(String serverId){
        this.serverId = serverId;
    }

    public String getServerId(){
        return serverId;
    }
}

package com.ixriza.sdk.gamecore.request;

public class GameRequestProvider {

    public static IGameRequestClient getRequestClient() {
        return GameRequestClient.getInstance();
    }

    /**
     * Null until the game sets its server.
     */
    public static IGameRequestServer getRequestServer() {
        return GameRequestManager.getInstance().getGameRequestServer();
    }
}

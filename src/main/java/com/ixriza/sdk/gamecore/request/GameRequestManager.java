package com.ixriza.sdk.gamecore.request;

/**
 * Holds the game's request server set through IxriZaGame.setGameRequestServer.
 */
public class GameRequestManager {
    private IGameRequestServer mGameRequestServer;

    private GameRequestManager() {
    }

    private static class SingletonHolder {
        private static final GameRequestManager INSTANCE = new GameRequestManager();
    }

    public static GameRequestManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setGameRequestServer(IGameRequestServer server) {
        mGameRequestServer = server;
    }

    public IGameRequestServer getGameRequestServer() {
        return mGameRequestServer;
    }
}

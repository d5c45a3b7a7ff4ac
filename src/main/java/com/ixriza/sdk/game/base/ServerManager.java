/*
 * Holds the server environment as changeable static state, DEBUG until changed. setBetaMode maps
 * true to BETA and false to RELEASE.
 */
package com.ixriza.sdk.game.base;

/**
 * 服务器环境模式管理
 */

public class ServerManager {


    public enum ServerMode {
        DEBUG, BETA, RELEASE
    }
    public static ServerMode SERVER_MODE = ServerMode.DEBUG;

    public static void setServerMode(ServerMode serverMode) {
        ServerManager.SERVER_MODE = serverMode;
    }

    public static void setBetaMode(boolean isBetaMode) {
        if(isBetaMode) {
            setServerMode(ServerMode.BETA);
        } else {
            setServerMode(ServerMode.RELEASE);
        }
    }
}

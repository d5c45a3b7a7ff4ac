/*
 * Holds the server mode in a public static field that stays null until a setter runs;
 * isReleaseMode is then false.
 */
package com.ixriza.sdk.base.env;

/**
 * 用于管理内网、Beta及线上环境
 */

public class EnvironmentManager {
    public static ServerMode SERVER_MODE;

    public static void setBetaServerMode(boolean isBetaMode) {
        if (isBetaMode) {
            SERVER_MODE = ServerMode.BETA;
        } else {
            SERVER_MODE = ServerMode.RELEASE;
        }
    }

    /**
     * Either setter called with false picks RELEASE, so the later call wins.
     */
    public static void setDebugServerMode(boolean isDebugMode) {
        if (isDebugMode) {
            SERVER_MODE = ServerMode.DEBUG;
        } else {
            SERVER_MODE = ServerMode.RELEASE;
        }
    }

    public static boolean isReleaseMode() {
        return SERVER_MODE == ServerMode.RELEASE;
    }
}

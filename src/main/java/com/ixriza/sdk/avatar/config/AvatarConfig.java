/*
 * Picks the default avatar image host once, when the class loads, from the server mode: debug and
 * beta share one host, and every other mode uses another.
 */
package com.ixriza.sdk.avatar.config;

import com.ixriza.sdk.game.base.ServerManager;

public class AvatarConfig {
    public static String AVATAR_URL;

    static {
        if (ServerManager.SERVER_MODE == ServerManager.ServerMode.DEBUG) {
            AVATAR_URL = "https://s3.eu-central-1.amazonaws.com/hayya-debug";
        } else if (ServerManager.SERVER_MODE == ServerManager.ServerMode.BETA) {
            AVATAR_URL = "https://s3.eu-central-1.amazonaws.com/hayya-debug";
        } else {
            AVATAR_URL = "https://image.example";
        }
    }
}

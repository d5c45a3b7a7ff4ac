/*
 * Gives access to the SDK's private base SharedPreferences file, opened through the static
 * application context.
 */
package com.ixriza.sdk.component.effects;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixriza.sdk.gamecore.IxriZaGame;

public class SpStoreManager {

    /**
     * Name of the preferences file; changing it points reads at a different, empty store.
     */
    private final static String SP_CHAT_MAIN = "IxriZaGameSDK_Base";


    /**
     * 管理游戏基础配置
     */
    public static SharedPreferences getBaseSharePreferences() {
        // IxriZaGame.APP_CONTEXT must already be set, as IxriZaApplication.onCreate does first.
        return IxriZaGame.APP_CONTEXT.getSharedPreferences(SP_CHAT_MAIN, Context.MODE_PRIVATE);
    }
}

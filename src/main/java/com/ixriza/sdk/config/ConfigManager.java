/*
 * Keeps game settings and game info in ConfigCache as raw JSON strings and parses them again with
 * Gson on every read. updateGameConfig sends the update times of both cached copies; when the
 * reply flags either as stale, it fetches that part and stores the new string. The getters fall
 * back to defaults such as 300, an empty string or false when nothing is cached or parsing fails.
 */
package com.ixriza.sdk.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.base.env.ServerUrlManager;
import com.ixriza.sdk.config.cache.ConfigCache;
import com.ixriza.sdk.config.model.GameConfigWrapper;
import com.ixriza.sdk.config.model.GameInfoWrapper;
import com.ixriza.sdk.config.model.GameSettingsWrapper;
import com.ixriza.sdk.http.config.ResponseConfig;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;

public class ConfigManager {

    /**
     * Yields 0 when the settings cache is absent or unparsable, which the server receives as the
     * update time "0".
     */
    private static long getGameSettingsUpdateTime() {
        GameSettingsWrapper settings = getGameSettingsWrapper();
        if (settings == null) {
            return 0;
        }
        return settings.getSettingsUpdateTime();
    }

    private static long getGameInfoUpdateTime() {
        GameInfoWrapper infoWrapper = getGame();
        if (infoWrapper == null) {
            return 0;
        }
        return infoWrapper.getGameInfoUpdateTime();
    }

    /**
     * Both update times are read from the cache before the request, so each follow-up fetch
     * happens only after the server reply says that part changed.
     */
    public static void updateGameConfig() {
        long settingsUpdateTime = getGameSettingsUpdateTime();
        long gameInfoUpdateTime = getGameInfoUpdateTime();
        ResponseConfig responseConfig = new ResponseConfig(false);
        ConfigHttpHelper.getGameConfig("" + settingsUpdateTime, "" + gameInfoUpdateTime, new HttpResultSubscriber(responseConfig) {
            @Override
            public void onSuccess(String result) {
                GameConfigWrapper wrapper = new Gson().fromJson(result, new TypeToken<GameConfigWrapper>() {
                }.getType());
                // The two flags are independent: either, both or neither follow-up request may
                // run, and each overwrites only its own cache entry.
                if (wrapper.getIsSettingsUpdate()) {
                    updateGameSettins();
                }
                if (wrapper.getIsGameInfoUpdate()) {
                    updateGameInfo();
                }
            }
        });
    }

    private static void updateGameSettins() {
        // Any response config set here is replaced inside ConfigHttpHelper.getGameSettings.
        ResponseConfig responseConfig = new ResponseConfig();
        responseConfig.setToast(false);
        ConfigHttpHelper.getGameSettings(new HttpResultSubscriber(responseConfig) {
            @Override
            public void onSuccess(String settings) {
                ConfigCache.getInstance().saveSettings(settings);
            }
        });
    }

    private static void updateGameInfo() {
        ResponseConfig responseConfig = new ResponseConfig(false);
        ConfigHttpHelper.getGameInfo(new HttpResultSubscriber(responseConfig) {
            @Override
            public void onSuccess(String infos) {
                ConfigCache.getInstance().saveGame(infos);
            }
        });
    }

    /**
     * Parse errors are caught and turned into null, so a corrupt cache behaves like an empty one
     * for every caller.
     */
    private static GameSettingsWrapper getGameSettingsWrapper() {
        try {
            GameSettingsWrapper settingsWrapper = new Gson().fromJson(ConfigCache.getInstance().getSettings(), new TypeToken<GameSettingsWrapper>() {
            }.getType());
            return settingsWrapper;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Re-parses the cache on each call; there is no in-memory copy, so a newly saved string is
     * seen right away.
     */
    public static GameSettingsWrapper.Settings getSettings() {
        GameSettingsWrapper settingsWrapper = getGameSettingsWrapper();
        return settingsWrapper == null ? null : settingsWrapper.getSettings();
    }

    public static GameInfoWrapper getGame() {
        try {
            GameInfoWrapper game = new Gson().fromJson(ConfigCache.getInstance().getGame(), new TypeToken<GameInfoWrapper>() {
            }.getType());
            return game;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static long getSettingsMsgCountPollInterval() {
        GameSettingsWrapper.Settings settings = getSettings();
        // Falls back to 300 only when no settings could be read; parsed settings return their own
        // value unchanged.
        return settings == null ? 300 : settings.getMsgCountPollInterval();
    }

    public static String getSettingsAppDownloadUrl() {
        GameSettingsWrapper.Settings settings = getSettings();
        return settings == null ? "" : settings.getAppDownloadUrl();
    }

    public static boolean getGameIsPromoteApp(){
        GameInfoWrapper gameInfoWrapper = getGame();
        // True only when info parses and its promote flag equals exactly 1; any other value, or
        // missing info, gives false.
        return gameInfoWrapper != null && gameInfoWrapper.getIsPromoteApp() == 1;
    }

    public static String getGameSettingsCache(){
        return ConfigCache.getInstance().getSettings();
    }

    public static String getGameInfosCache(){
        return ConfigCache.getInstance().getGame();
    }

    /**
     * Returns an empty string when no settings are cached. It uses the ServerUrlManager base when
     * the domain is empty, and otherwise ensures a trailing slash, so "api" becomes "api/" while
     * "api/" is kept.
     */
    public static String getGameSupportDomain(){
        GameSettingsWrapper.Settings settings = getSettings();
        if(settings == null){
            return "";
        }
        String gameSupportDomain = settings.getGameSupportDomain();
        if(TextUtils.isEmpty(gameSupportDomain)){
            gameSupportDomain = ServerUrlManager.BASE_GAME_SUPPORT_URL;
        } else if(!gameSupportDomain.endsWith("/")){
            gameSupportDomain += "/";
        }
        return gameSupportDomain;
    }
}

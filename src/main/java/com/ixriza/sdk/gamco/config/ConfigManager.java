/*
 * Keeps game info and game settings in step with the server and applies them to GlobalManager.
 * init replays the JSON cached by ConfigCache, so values from an earlier run take effect before
 * any network call. updateGameConfig sends the stored update times, and for each part that the
 * reply flags as changed, it fetches that part, caches the raw JSON and applies it. In this file
 * only the refresh methods push values to GlobalManager and save update times, so a stored time is
 * saved only after its JSON has parsed and been applied without an exception.
 */
package com.ixriza.sdk.gamco.config;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.base.ids.GlobalManager;
import com.ixriza.sdk.gamco.config.cache.ConfigCache;
import com.ixriza.sdk.gamco.config.model.GameConfigWrapper;
import com.ixriza.sdk.gamco.config.model.GameInfoWrapper;
import com.ixriza.sdk.gamco.config.model.GameSettingsWrapper;
import com.ixriza.sdk.http.config.ResponseConfig;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.ixriza.sdk.utils.StringUtil;

import java.lang.reflect.Type;

public class ConfigManager {

    public static void init() {
        String game = ConfigCache.getInstance().getGame();
        String settings = ConfigCache.getInstance().getSettings();
        // The replay is skipped when the cache is empty, as on a first run or after a new app
        // version changes the cache keys.
        if (!StringUtil.isEmpty(game)) {
            refreshGameInfo(game);
        }
        if (!StringUtil.isEmpty(settings)) {
            refreshGameSettings(settings);
        }
    }

    private static void refreshGameSettings(String settings) {
        try {
            Gson gson = new Gson();
            Type entityType = new TypeToken<GameSettingsWrapper>() {
            }.getType();
            // If the JSON has no "settings" object, gameSetting is null and the next line throws.
            // The catch then skips the rest, so the update time is not saved.
            GameSettingsWrapper gameSettings = gson.fromJson(settings, entityType);
            GameSettingsWrapper.Settings gameSetting = gameSettings.getSettings();
            GlobalManager.getInstance().setMsgCountPollInterval(gameSetting.getMsgCountPollInterval());
            GlobalManager.getInstance().setGamcoDownloadUrl(gameSetting.getAppDownloadUrl());
            // The update time is saved last, only after both globals were set.
            ConfigCache.getInstance().saveSettingsUpdateTime(gameSettings.getSettingsUpdateTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void refreshGameInfo(String game) {
        try {
            Gson gson = new Gson();
            Type entityType = new TypeToken<GameInfoWrapper>() {
            }.getType();
            GameInfoWrapper gameInfo = gson.fromJson(game, entityType);
            // Only the value 1 turns promotion on; 0, 2 or an absent field (the int defaults to 0)
            // all give false.
            GlobalManager.getInstance().setIsPromoteGamco(gameInfo.getIsPromoteApp() == 1);
            ConfigCache.getInstance().saveGameUpdateTime(gameInfo.getGameInfoUpdateTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateGameConfig() {
        long settingsUpdateTime = ConfigCache.getInstance().getSettingsUpdateTime();
        long gameUpdateTime = ConfigCache.getInstance().getGameUpdateTime();
        ResponseConfig responseConfig = new ResponseConfig(false);
        // The stored longs are sent as decimal strings, for example 1700 becomes "1700". The two
        // flags in the reply then decide which parts get fetched.
        ConfigHttpHelper.getGameConfig(settingsUpdateTime + "", gameUpdateTime + "", new HttpResultSubscriber(responseConfig) {
            @Override
            public void onSuccess(String data) {
                Gson gson = new Gson();
                Type entityType = new TypeToken<GameConfigWrapper>() {
                }.getType();
                GameConfigWrapper gameConfig = gson.fromJson(data, entityType);
                // The two flags are checked independently, so a single reply can start both
                // fetches as separate requests.
                if (gameConfig.getIsSettingsUpdate()) {
                    updateGameSettins();
                }
                if (gameConfig.getIsGameInfoUpdate()) {
                    updateGameInfo();
                }
            }
        });
    }

    private static void updateGameSettins() {
        ResponseConfig responseConfig = new ResponseConfig();
        responseConfig.setToast(false);
        ConfigHttpHelper.getGameSettings(new HttpResultSubscriber(responseConfig) {
            @Override
            public void onSuccess(String data) {
                // The raw JSON is cached before it is parsed, so init replays this same text on
                // the next start.
                ConfigCache.getInstance().saveSettings(data);
                refreshGameSettings(data);
            }
        });
    }

    private static void updateGameInfo() {
        ResponseConfig responseConfig = new ResponseConfig(false);
        ConfigHttpHelper.getGameInfo(new HttpResultSubscriber(responseConfig) {
            @Override
            public void onSuccess(String data) {
                ConfigCache.getInstance().saveGame(data);
                refreshGameInfo(data);
            }
        });
    }


    /**
     * Parses the cached settings JSON on every call and returns null when the cache is empty, when
     * the JSON does not parse, or when it has no settings object, so callers must check for null.
     */
    public static GameSettingsWrapper.Settings getSettings() {
        GameSettingsWrapper.Settings gameSetting = null;
        try {
            Gson gson = new Gson();
            Type entityType = new TypeToken<GameSettingsWrapper>() {
            }.getType();
            GameSettingsWrapper gameSettings = gson.fromJson(ConfigCache.getInstance().getSettings(), entityType);
            gameSetting = gameSettings.getSettings();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gameSetting;
    }


}

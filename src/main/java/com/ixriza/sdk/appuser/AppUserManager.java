/*
 * Keeps the current player name in memory and looks up the app user id. updateGameRole records the
 * role name and sends the role to the server; on success, the response string is cached for that
 * game user id. getAppUserId later reads that cache for the game user id from DataProvider and
 * parses it with Gson, so it returns an id only after a successful update for the same player.
 */
package com.ixriza.sdk.appuser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.base.provider.DataProvider;
import com.ixriza.sdk.http.config.ResponseConfig;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.ixriza.sdk.utils.StringUtil;

public class AppUserManager {

    /**
     * Static, starts empty, and is overwritten by every updateGameRole before its request is sent.
     */
    private static String gamePlayerName = "";

    /**
     * 获取游戏玩家名称
     *
     * @return 玩家名称
     */
    public static String getGamePlayerName() {
        return gamePlayerName;
    }

    /**
     * 获取AppUserId
     *
     * @return AppUserId
     */
    public static long getAppUserId() {
        // Returns 0 for a missing game user id, a missing cache entry, JSON that Gson rejects, or
        // a parse that yields null.
        String gameuserid = DataProvider.getGameUserId();
        if (StringUtil.isEmpty(gameuserid)) {
            return 0l;
        }

        String appUserInfo = AppUserCache.getInstance().getCache(gameuserid);
        if (StringUtil.isEmpty(appUserInfo)) {
            return 0l;
        }

        AppUserInfo info = null;
        try {
            info = new Gson().fromJson(appUserInfo, new TypeToken<AppUserInfo>() {
            }.getType());
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        if (info != null) {
            return info.getAppUserId();
        }

        return 0l;
    }

    /**
     * 更新游戏角色
     *
     * @param role       角色名称
     * @param avatar     角色头像
     * @param gameuserid 玩家id
     * @param serverid   玩家所在区服
     */
    public static void updateGameRole(String role, String avatar, final String gameuserid, String serverid) {
        // Set before the request, so the name is kept even when the server call fails.
        gamePlayerName = role;
        ResponseConfig responseConfig = new ResponseConfig(false);
        UserApiService.updateGameUser(role, avatar, gameuserid, serverid, new HttpResultSubscriber(responseConfig) {
            @Override
            public void onSuccess(String appUserInfo) {
                // The raw response string is cached as is; gameuserid is final so this callback
                // can use it.
                AppUserCache.getInstance().saveOrUpdate(gameuserid, appUserInfo);
            }
        });
    }

}

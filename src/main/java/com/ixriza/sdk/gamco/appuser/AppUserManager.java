/*
 * Links a game user id to an app user id. updateGameRole sends the role to the server and, on
 * success, caches the raw response under that game user id. getAppUserId later parses that cached
 * JSON for its appUserId field. Until an update for the current game user has succeeded,
 * getAppUserId returns 0.
 */
package com.ixriza.sdk.gamco.appuser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.base.provider.DataProvider;
import com.ixriza.sdk.http.config.ResponseConfig;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.ixriza.sdk.utils.StringUtil;

public class AppUserManager
{
    public static long getAppUserId()
    {
        String gameUserId = DataProvider.getGameUserId();
        if (StringUtil.isEmpty(gameUserId))
        {
            return 0;
        }
        String cache = AppUserCache.getInstance().getCache(gameUserId);
        if (StringUtil.isEmpty(cache))
        {
            return 0;
        }
        // A parse failure is logged and leaves this null, so the result falls back to 0, like the
        // missing-id and missing-cache cases above.
        AppUserInfo appUserInfo = null;
        try
        {
            appUserInfo = new Gson().fromJson(cache, new TypeToken<AppUserInfo>()
            {
            }.getType());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return appUserInfo != null ? appUserInfo.getAppUserId() : 0;
    }

    public static void updateGameRole(String gameRole, String photo, final String gameUserId, String serverId)
    {
        ResponseConfig responseConfig = new ResponseConfig(false);
        UserApiService.updateGameUser(gameRole, photo, gameUserId, serverId,
                new HttpResultSubscriber(responseConfig)
                {
                    @Override
                    public void onSuccess(String result)
                    {
                        // Stores the whole response string, keyed by the gameUserId captured when
                        // the request was made, so later reads for that id can parse it.
                        AppUserCache.getInstance().saveOrUpdate(gameUserId, result);
                    }
                });

    }
}

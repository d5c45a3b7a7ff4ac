/*
 * Returns the avatar Retrofit service bound to the avatar base address, obtained from the shared
 * ServiceFactory on every call.
 */
package com.ixriza.sdk.avatar.http;

import com.ixriza.sdk.game.base.HttpAddress;
import com.ixriza.sdk.http.factory.ServiceFactory;

/**
 * Avatar 网络工厂。
 **/

public class AvatarServiceFactory {

    public static AvatarApiService getAvatarApiService() {
        return ServiceFactory.getInstance().getService(HttpAddress.BASE_AVATAR_URL,
                AvatarApiService.class);
    }
}

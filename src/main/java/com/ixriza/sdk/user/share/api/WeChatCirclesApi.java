/*
 * WeChat share singleton with scene value 1, so WeChatBaseApi calls onShareFinished only after a
 * successful share.
 */
package com.ixriza.sdk.user.share.api;

public class WeChatCirclesApi extends WeChatBaseApi {
    private WeChatCirclesApi() {
    }

    private static class SingletonHolder {
        private static WeChatCirclesApi intance = new WeChatCirclesApi();
    }

    public static WeChatCirclesApi getInstance() {
        return SingletonHolder.intance;
    }

    @Override
    protected int getWechatShareScene() {
        return 1;
    }
}

/*
 * WeChat share singleton with scene value 0, so WeChatBaseApi calls onShareFinished right after
 * the share request is sent.
 */
package com.ixriza.sdk.user.share.api;

public class WeChatFrendsApi extends WeChatBaseApi {

    private WeChatFrendsApi() {

    }

    private static class SingletonHolder {
        private static WeChatFrendsApi intance = new WeChatFrendsApi();
    }

    public static WeChatFrendsApi getInstance() {
        return SingletonHolder.intance;
    }

    @Override
    protected int getWechatShareScene() {
        return 0;
    }
}

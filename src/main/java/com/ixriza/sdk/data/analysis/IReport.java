package com.ixriza.sdk.data.analysis;

import android.os.Bundle;

/**
 * One method per tracked game event. ReportManager sends each one on to its own set of analytics
 * SDKs.
 */
public interface IReport
{
    /**
     * 启动数据上报
     *
     * @param appversion appversion
     * @param appid      appid
     * @param appkey     appkey
     * @param channel    channel
     */
    void reportLaunch(String appversion, String appid, String appkey, String channel);

    /**
     * 激活数据上报
     */
    void reportActivation();

    /**
     * 登录数据上报
     *
     * @param userid userid
     */
    void reportLogin(String userid);

    /**
     * 注册
     */
    void reportRegister();

    /**
     * 设备标识上报
     *
     */
    void reportDeviceFlag();

    /**
     * 游戏在线上报
     *
     * @param gameuserid gameuserid
     */
    void reportOnline(String gameuserid, String serverid, String gameVersion);

    /**
     * 新手完成上报
     *
     * @param gameUserId gameUserId
     * @param serverId   serverId
     */
    void reportFinishGuide(String gameUserId, String serverId);


    /**
     * 加入群组
     */
    void reportJoinGroup();

    /**
     * 进入商城
     */
    void reportEnterGameStore();

    /**
     * 消耗游戏虚拟货币
     */
    void reportConsumerVirtualCurrency(int price);

    /**
     * 分享
     */
    void reportShare();

    /**
     * 进入礼包
     */
    void reportEnterGiftBagStore();

    /**
     * 开始付款
     */
    void reportStartCheckOut();

    /**
     * 付款成功上报
     *
     * @param value value
     */
    void reportPay(String value);


    /**
     * 取消付款
     */
    void reportCancelPay();

    /**
     * 城堡等级
     *
     * @param level
     */
    void reportCastleLevel(String level);

    /**
     * Passes any Facebook event name and parameters straight through, with no fixed event key.
     */
    void reportFacebookEvent(String event, Bundle bundle);
}
